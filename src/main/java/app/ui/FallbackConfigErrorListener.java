package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvirio.obiproplay.InstructionsActivity;

/**
 * Without the fallback config the domains are read from the backend table.
 */
public final class FallbackConfigErrorListener implements Response.ErrorListener {

    public final InstructionsActivity activity;

    public FallbackConfigErrorListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        InstructionsActivity.fetchSupabaseDomains(activity);
    }
}
