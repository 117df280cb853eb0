/*
 * Form POST of the category screen's requestParams to the given URL; reply and failure go to the
 * given listeners.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideCatActivity;

public class SeriesCategoriesRequest extends PlayerApiRequest {
    public SeriesCategoriesRequest(HideCatActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, activity.requestParams, listener, errorListener);
    }
}
