package app.ui;

import com.android.volley.Response;
import com.lorvirio.obiproplay.InstructionsActivity;

import org.json.JSONObject;

/**
 * Once the device is registered, its info is loaded from the current domain.
 */
public final class RegisterResponseListener implements Response.Listener<JSONObject> {

    public final InstructionsActivity activity;

    public RegisterResponseListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        activity.loadAllApiData("registered");
    }
}
