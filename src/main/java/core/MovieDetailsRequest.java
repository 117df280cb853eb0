/*
 * Builds a player API request from the given URL and the MoviesOneActivity's params.
 */
package core;

import app.ui.PlayerApiRequest;

import com.android.volley.Response;
import com.lorvirio.obiproplay.MoviesOneActivity;

/**
 * get_vod_info with the screen's params.
 */
public class MovieDetailsRequest extends PlayerApiRequest {
    public MovieDetailsRequest(MoviesOneActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Takes the same parameters as IndexedMovieDetailsRequest.
        super(url, activity.params, listener, errorListener);
    }
}
