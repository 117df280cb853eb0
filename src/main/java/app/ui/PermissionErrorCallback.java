/*
 * A failure of the settings screen's request is only written to the debug log under the
 * SettingActivity tag.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PermissionErrorCallback implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("SettingActivity", "permission request failed: " + error);
    }
}
