/*
 * Passes the panel's JSON reply to InstructionsActivity.saveDomains together with the activity;
 * the reply is not checked here, so any JSON object is handed on.
 */
package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.InstructionsActivity;

import org.json.JSONObject;

/**
 * The refetched domain list replaces the stored one.
 */
public final class DomainsResponseListener implements Response.Listener<JSONObject> {

    public final InstructionsActivity activity;

    public DomainsResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        InstructionsActivity.saveDomains(activity, response);
    }
}
