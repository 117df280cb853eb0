package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed get_series_info leaves the info panel as it is.
 */
public final class SeriesInfoErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("TvSeriesOneActivity", "get_series_info failed: " + error);
    }
}
