/*
 * Form POST of the phone series screen's requestParams; the listener must be a
 * TvSeriesInfoResponseListener, while any error listener may be given.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.TvSeriesMobileActivity;

/**
 * get_series_info with the phone screen's requestParams.
 */
public class SeriesInfoRequest extends PlayerApiRequest {
    public SeriesInfoRequest(TvSeriesMobileActivity activity, String url, TvSeriesInfoResponseListener listener, Response.ErrorListener errorListener) {
        super(url, activity.requestParams, listener, errorListener);
    }
}
