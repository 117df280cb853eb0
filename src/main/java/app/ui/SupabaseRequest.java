package app.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Reads the domains table over the backend's REST interface. The backend host in the given URL
 * is a placeholder: it is mapped onto the panel setting.
 */
public class SupabaseRequest extends StringRequest {
    public SupabaseRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url.replace("https://backend.example", AppConfig.panelUrl), listener, errorListener);
    }
}
