package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvirio.obiproplay.InstructionsActivity;

/**
 * When the panel gives no domain list, the list is read from the backend table instead.
 */
public final class DomainsErrorListener implements Response.ErrorListener {

    public final InstructionsActivity activity;

    public DomainsErrorListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        InstructionsActivity.fetchSupabaseDomains(activity);
    }
}
