package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Reply of the settings screen's hidden request. Its address is not decoded in this build, so
 * the request is never sent; a reply would only be logged.
 */
public final class PermissionCallback implements Response.Listener<String> {

    public final SettingActivity activity;

    public PermissionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        Log.d("SettingActivity", "permission reply: " + response);
    }
}
