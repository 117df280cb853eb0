package com.lorvirio.obiproplay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Posts the signed device payload and reads the device info. A reply that is not a JSON object
 * (an HTML page, "[]") arrives as an error without a status code.
 */
public class UserInfoRequest extends JsonObjectRequest {
    public UserInfoRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, body, listener, errorListener);
    }
}
