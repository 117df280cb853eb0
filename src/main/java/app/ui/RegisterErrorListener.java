/*
 * Error side of the device registration request: the failure is written to the debug log under the
 * InstructionsActivity tag, nothing else.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed registration is only logged.
 */
public final class RegisterErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("InstructionsActivity", "register failed: " + error);
    }
}
