package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideCatActivity;

import org.json.JSONArray;

/**
 * The series categories; then the three lists are shown.
 */
public final class SeriesCategoriesListener implements Response.Listener<String> {

    public final HideCatActivity activity;

    public SeriesCategoriesListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONArray categories = new JSONArray(response);
            activity.seriesCategories.clear();
            for (int i = 0; i < categories.length(); i++) {
                activity.seriesCategories.add(categories.getJSONObject(i).getString("category_name"));
            }
            HideCatActivity.populateLists(activity);
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
