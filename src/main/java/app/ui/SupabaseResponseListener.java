package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.InstructionsActivity;

import org.json.JSONArray;

/**
 * The first row of the backend table carries the encoded domain list: it is stored and one
 * domain is picked. An empty or unreadable table goes on to the fallback domains.
 */
public final class SupabaseResponseListener implements Response.Listener<String> {

    public final InstructionsActivity activity;

    public SupabaseResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            InstructionsActivity.saveDomains(activity, new JSONArray(response).getJSONObject(0));
            activity.pickRandomDomain(activity.domains);
        } catch (Exception e) {
            InstructionsActivity.fetchFallbackDomains(activity);
        }
    }
}
