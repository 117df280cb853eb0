/*
 * When reading the backend domains table fails, the error is dropped and
 * InstructionsActivity.fetchFallbackDomains is called so the domain lookup can go on another way.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvirio.obiproplay.InstructionsActivity;

/**
 * Without the backend table the fallback domain list is fetched.
 */
public final class SupabaseErrorListener implements Response.ErrorListener {

    public final InstructionsActivity activity;

    public SupabaseErrorListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        InstructionsActivity.fetchFallbackDomains(activity);
    }
}
