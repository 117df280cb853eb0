/*
 * JSON POST of the given body to register.php under AppConfig.panelUrl; the JSON reply goes to
 * listener, failures to errorListener.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Registers this device with the panel.
 */
public class RegisterRequest extends JsonObjectRequest {
    public RegisterRequest(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, AppConfig.panelUrl + "/api/register.php", body, listener, errorListener);
    }
}
