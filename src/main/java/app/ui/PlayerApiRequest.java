/*
 * Volley string request that POSTs a fixed map of form fields with a form-urlencoded content type;
 * readCategoryNames is the shared helper the category listeners use to turn a JSON array reply
 * into names.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A form POST to the IPTV server's player_api with the given parameters.
 */
public class PlayerApiRequest extends StringRequest {
    private final Map<String, String> params;

    public PlayerApiRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        // Copied, so later changes to the caller's map do not reach the request; null stays null.
        this.params = params == null ? null : new HashMap<>(params);
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
    }

    // The category names of a get_*_categories reply, replacing those in names
    public static void readCategoryNames(String reply, Vector<String> names) throws JSONException {
        // Parsing comes before clearing, so a reply that is not a JSON array throws and leaves
        // names untouched; a missing category_name mid-way leaves a partial list.
        JSONArray categories = new JSONArray(reply);
        names.clear();
        for (int i = 0; i < categories.length(); i++) {
            names.add(categories.getJSONObject(i).getString("category_name"));
        }
    }
}
