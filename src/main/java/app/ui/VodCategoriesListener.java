package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideCatActivity;

import org.json.JSONArray;

/**
 * The movie categories, then the series categories are asked for.
 */
public final class VodCategoriesListener implements Response.Listener<String> {

    public final HideCatActivity activity;

    public VodCategoriesListener(HideCatActivity activity) {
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
            HideCatActivity.loadSeriesCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
