package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed request leaves the lists as they are.
 */
public final class MobileSeriesCategoriesErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("HideMobileCatActivity", "categories failed: " + error);
    }
}
