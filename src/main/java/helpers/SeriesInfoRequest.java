/*
 * Builds a PlayerApiRequest for the given URL, passing it the activity's seriesParams object and
 * both listeners unchanged.
 */
package helpers;

import app.ui.PlayerApiRequest;

import com.android.volley.Response;
import com.lorvirio.obiproplay.TvSeriesOneActivity;

/**
 * get_series_info with the screen's seriesParams.
 */
public class SeriesInfoRequest extends PlayerApiRequest {
    public SeriesInfoRequest(TvSeriesOneActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, activity.seriesParams, listener, errorListener);
    }
}
