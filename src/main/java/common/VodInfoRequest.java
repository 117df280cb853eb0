/*
 * A player API request to the given URL that takes its parameters from the activity's vodParams.
 */
package common;

import app.ui.PlayerApiRequest;

import com.android.volley.Response;
import com.lorvirio.obiproplay.MoviesMobileActivity;

/**
 * get_vod_info with the screen's vodParams.
 */
public class VodInfoRequest extends PlayerApiRequest {
    public VodInfoRequest(MoviesMobileActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Uses vodParams as it stands at construction.
        super(url, activity.vodParams, listener, errorListener);
    }
}
