/*
 * Parses the fallback reply text as JSON and stores it through saveDomains. It then has the
 * activity pick a random domain from its domains.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.InstructionsActivity;

import org.json.JSONObject;

/**
 * The fallback domain list is stored and one domain is picked.
 */
public final class FallbackDomainsResponseListener implements Response.Listener<String> {

    public final InstructionsActivity activity;

    public FallbackDomainsResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            InstructionsActivity.saveDomains(activity, new JSONObject(response));
            activity.pickRandomDomain(activity.domains);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
