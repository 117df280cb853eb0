/*
 * First step of the phone category screen's loading: movie category names replace
 * activity.vodCategories, then HideMobileCatActivity.loadSeriesCategories is called.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideMobileCatActivity;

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
            PlayerApiRequest.readCategoryNames(response, activity.vodCategories);
            HideMobileCatActivity.loadSeriesCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
