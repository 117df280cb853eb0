/*
 * Form POST of the phone category screen's requestParams to the given URL; reply and failure go to
 * the given listeners.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.HideMobileCatActivity;

public class MobileSeriesCategoriesRequest extends PlayerApiRequest {
    public MobileSeriesCategoriesRequest(HideMobileCatActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, activity.requestParams, listener, errorListener);
    }
}
