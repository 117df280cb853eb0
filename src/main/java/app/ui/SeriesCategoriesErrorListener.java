package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvirio.obiproplay.HideCatActivity;

/**
 * A failed request ends the loading; the lists stay as they are.
 */
public final class SeriesCategoriesErrorListener implements Response.ErrorListener {

    public final HideCatActivity activity;

    public SeriesCategoriesErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.hideLoading();
    }
}
