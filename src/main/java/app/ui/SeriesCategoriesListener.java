/*
 * Final step of the category screen's loading: series names replace activity.seriesCategories, the
 * three lists are built, then the loading indicator is hidden.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideCatActivity;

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
            PlayerApiRequest.readCategoryNames(response, activity.seriesCategories);
            HideCatActivity.populateLists(activity);
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
