package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvirio.obiproplay.InstructionsActivity;

/**
 * The fallback domains are the last source: a failure there is logged and the screen keeps
 * showing no device key.
 */
public final class FallbackDomainsErrorListener implements Response.ErrorListener {

    public final InstructionsActivity activity;

    public FallbackDomainsErrorListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("InstructionsActivity", "no domain source answered: " + error);
    }
}
