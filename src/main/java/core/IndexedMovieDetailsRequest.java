/*
 * A player API request to the given URL that uses the MoviesOneActivity's params as its
 * parameters.
 */
package core;

import app.ui.PlayerApiRequest;

import com.android.volley.Response;
import com.lorvirio.obiproplay.MoviesOneActivity;

/**
 * get_vod_info with the screen's params.
 */
public class IndexedMovieDetailsRequest extends PlayerApiRequest {
    public IndexedMovieDetailsRequest(MoviesOneActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same parameters as MovieDetailsRequest.
        super(url, activity.params, listener, errorListener);
    }
}
