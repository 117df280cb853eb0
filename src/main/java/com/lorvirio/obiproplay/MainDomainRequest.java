/*
 * Sends a Volley POST with the given JSON body to main_domain.php under AppConfig.panelUrl and
 * passes the JSON reply or error to the supplied listeners.
 */
package com.lorvirio.obiproplay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import app.ui.AppConfig;

/**
 * Asks the panel for the main domain.
 */
public class MainDomainRequest extends JsonObjectRequest {
    public MainDomainRequest(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The URL is built once, when the request is constructed.
        super(Request.Method.POST, AppConfig.panelUrl + "/api/main_domain.php", body, listener, errorListener);
    }
}
