/*
 * Passes a failed TMDB details request to SeriesDetailFragment.showBackdropFallback with its
 * fragment; the error itself is not read.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Without TMDB details the series keeps the server's backdrop.
 */
public final class TmdbDetailErrorListener implements Response.ErrorListener {
    public final SeriesDetailFragment fragment;

    public TmdbDetailErrorListener(SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SeriesDetailFragment.showBackdropFallback(fragment);
    }
}
