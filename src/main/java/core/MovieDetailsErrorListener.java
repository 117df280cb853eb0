package core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed get_vod_info leaves the screen as it is.
 */
public final class MovieDetailsErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("MoviesOneActivity", "get_vod_info failed: " + error);
    }
}
