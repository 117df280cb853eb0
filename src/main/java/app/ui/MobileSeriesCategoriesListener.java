/*
 * Second and last step of the phone category screen's loading: series names replace
 * activity.seriesCategories, then HideMobileCatActivity builds its lists.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideMobileCatActivity;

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
            PlayerApiRequest.readCategoryNames(response, activity.seriesCategories);
            HideMobileCatActivity.populateLists(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
