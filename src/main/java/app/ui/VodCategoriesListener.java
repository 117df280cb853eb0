/*
 * First step of the category screen's loading: movie names replace activity.vodCategories, then
 * HideCatActivity.loadSeriesCategories continues the chain.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideCatActivity;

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
            PlayerApiRequest.readCategoryNames(response, activity.vodCategories);
            HideCatActivity.loadSeriesCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
