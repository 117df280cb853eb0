/*
 * POSTs body as JSON to the panel's /api/domains.php, with panelUrl read at construction, and
 * hands the reply or error to the given listeners.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Asks the panel for the current domain list.
 */
public class DomainsRequest extends JsonObjectRequest {
    public DomainsRequest(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, AppConfig.panelUrl + "/api/domains.php", body, listener, errorListener);
    }
}
