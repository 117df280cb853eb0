/*
 * Turns the JSON reply to an activation request into a message and, on success, stores the scheme,
 * host and port of the playlist URL. finishActivationRequest is called first, including in the
 * catch, so the activity is told this server's request is over whether or not the reply parses. A
 * reply with no "status", or a status other than "error" or "success", does nothing further.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingsActivity;

import org.json.JSONObject;

/**
 * Handles server activation response
 * Logic:
 *    - Parses server response
 *    - Shows appropriate message
 *    - If success:
 *      - Extracts scheme, host, port
 *      - Saves to SharedPreferences
 *      - Runs a follow-up task after 1200ms
 */
public final class ServerActivationResponseListener implements Response.Listener {
    public final SettingsActivity activity;
    public final String serverName;
    public final String playlistUrl;

    // Constructor
    public ServerActivationResponseListener(SettingsActivity activity, String serverName, String playlistUrl) {
        this.activity = activity;
        this.serverName = serverName;
        this.playlistUrl = playlistUrl;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            this.activity.finishActivationRequest(this.serverName);

            if (response.has("status")) {
                String status = response.getString("status");
                if (status.equals("error")) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.not_found), Toast.LENGTH_LONG).show();
                } else if (status.equals("success")) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.success_message), Toast.LENGTH_LONG).show();

                    Uri uri = Uri.parse(this.playlistUrl);
                    String serverUrl = uri.getScheme() + "://" + uri.getHost();
                    // getPort gives -1 when the URL has no explicit port, so the suffix is added
                    // only for a real one.
                    if (uri.getPort() > 0) {
                        serverUrl = serverUrl + ":" + uri.getPort();
                    }

                    SharedPreferences preferences = this.activity.getSharedPreferences("Server_Activated_Playlist_Pref", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Server_Activated_Playlist_Pref_Name", serverUrl);
                    // apply saves in the background; the value is already visible to readers of
                    // this preferences object when the follow-up runs 1200 ms later.
                    editor.apply();

                    (new Handler()).postDelayed(new ActivationCompleteRunnable(this), 1200L);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a status that is not a string or an unreadable resource, still
            // ends the request and shows the activation error.
            this.activity.finishActivationRequest(this.serverName);
            this.activity.showActivationError();
        }
    }
}
