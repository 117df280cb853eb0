package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.InstructionsActivity;

import app.crypto.MediaUtils;

import org.json.JSONObject;

/**
 * The fallback config names the main domain: the device registers there, then loads its info.
 * A config without one goes on to the backend table.
 */
public final class FallbackConfigResponseListener implements Response.Listener<String> {

    public final InstructionsActivity activity;

    public FallbackConfigResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            AppConfig.domain = MediaUtils.parseEncodedJson(new JSONObject(response).getString("data")).getString("main_domain");
            InstructionsActivity.registerDevice(activity);
        } catch (Exception e) {
            InstructionsActivity.fetchSupabaseDomains(activity);
        }
    }
}
