package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideMobileCatActivity;

import org.json.JSONArray;

/**
 * The movie categories, then the series categories are asked for.
 */
public final class MobileVodCategoriesListener implements Response.Listener<String> {

    public final HideMobileCatActivity activity;

    public MobileVodCategoriesListener(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONArray categories = new JSONArray(response);
            activity.vodCategories.clear();
            for (int i = 0; i < categories.length(); i++) {
                activity.vodCategories.add(categories.getJSONObject(i).getString("category_name"));
            }
            HideMobileCatActivity.loadSeriesCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
