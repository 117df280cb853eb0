package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideMobileCatActivity;

import org.json.JSONArray;

/**
 * The series categories; then the three lists are shown.
 */
public final class MobileSeriesCategoriesListener implements Response.Listener<String> {

    public final HideMobileCatActivity activity;

    public MobileSeriesCategoriesListener(HideMobileCatActivity activity) {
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
            HideMobileCatActivity.populateLists(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
