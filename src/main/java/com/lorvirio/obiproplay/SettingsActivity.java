/*
 * Lets the user activate a playlist for this device and send the app's current player and language
 * settings to the panel. Both actions build a body through panelBody, which adds the device id and
 * app type to the fields and wraps the encoded result under "data". The body is then POSTed with
 * Volley to a path under AppConfig.panelUrl. While a request runs, the progress view shows;
 * finishActivationRequest, hideProgress and the error methods are the public ways to restore the
 * screen.
 */
package com.lorvirio.obiproplay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.crypto.MediaUtils;
import app.ui.AppConfig;
import app.ui.DeviceIds;
import app.ui.LocaleContextWrapper;
import app.ui.ServerActivationResponseListener;
import app.ui.SettingsErrorListener;
import app.ui.SettingsResponseListener;

import org.json.JSONObject;

/**
 * Playlist and server settings: activates a playlist (server name and Xtream playlist URL) for
 * this device at the panel, and saves the app's settings there.
 */
public class SettingsActivity extends AppCompatActivity {
    public View progressView;
    public EditText serverNameField;
    public EditText playlistUrlField;
    public View activateButton;

    @Override
    public final void attachBaseContext(Context context) {
        // The context is wrapped in attachBaseContext, which runs before onCreate, so every
        // resource this screen loads goes through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_playlist_settings);
        progressView = findViewById(R.id.progress);
        serverNameField = findViewById(R.id.edit_server_name);
        playlistUrlField = findViewById(R.id.edit_playlist_url);
        activateButton = findViewById(R.id.btn_activate);
        activateButton.setOnClickListener(v -> activatePlaylist());
        findViewById(R.id.btn_save_settings).setOnClickListener(v -> saveSettings());
    }

    // The payload the panel reads: this device's id and the given fields
    private JSONObject panelBody(JSONObject fields) throws Exception {
        // put changes the caller's object in place. For example, {server_name, playlist_url} gains
        // mac_address and app_type, and that whole object's string is encoded into the single data
        // field of the body.
        fields.put("mac_address", DeviceIds.getDeviceId(this)).put("app_type", AppConfig.appType);
        return new JSONObject().put("data", MediaUtils.encodeJsonPayload(fields.toString()));
    }

    public final void activatePlaylist() {
        String serverName = serverNameField.getText().toString().trim();
        String playlistUrl = playlistUrlField.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise nothing is sent.
        if (serverName.isEmpty() || playlistUrl.isEmpty()) {
            Toast.makeText(this, R.string.fields_required, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject body = panelBody(new JSONObject().put("server_name", serverName).put("playlist_url", playlistUrl));
            progressView.setVisibility(View.VISIBLE);
            // Disabled so a second tap can't send another activation while this one is pending;
            // finishActivationRequest turns it back on.
            activateButton.setEnabled(false);
            Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, AppConfig.panelUrl + "/api/playlist_activate.php",
                    body, new ServerActivationResponseListener(this, serverName, playlistUrl), new SettingsErrorListener(this)));
        } catch (Exception e) {
            // Reached when building the body or queuing the request throws; only a toast is shown.
            showActivationError();
        }
    }

    // The players and language chosen in the settings, kept by the panel for this device
    public final void saveSettings() {
        try {
            // Each value comes from its own private preferences file, with a default when unset.
            // With nothing saved, it sends liveexoplayer1, vodexoplayer and en.
            JSONObject body = panelBody(new JSONObject()
                    .put("live_player", getSharedPreferences("liveplayerPreferences1", 0).getString("liveappplayer1", "liveexoplayer1"))
                    .put("vod_player", getSharedPreferences("playerPreferences", 0).getString("appplayer", "vodexoplayer"))
                    .put("language", getSharedPreferences("stblanguagepref", 0).getString("stblanguageis", "en")));
            progressView.setVisibility(View.VISIBLE);
            Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, AppConfig.panelUrl + "/api/save_settings.php",
                    body, new SettingsResponseListener(this), new SettingsErrorListener(this)));
        } catch (Exception e) {
            showError();
        }
    }

    public final void finishActivationRequest(String serverName) {
        hideProgress();
        activateButton.setEnabled(true);
    }

    public final void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Used by the save path; it also clears the progress view, which saveSettings shows before
     * queuing.
     */
    public final void showError() {
        hideProgress();
        Toast.makeText(this, R.string.text_error_toast, Toast.LENGTH_LONG).show();
    }

    public final void showActivationError() {
        Toast.makeText(this, R.string.activation_failed, Toast.LENGTH_LONG).show();
    }
}
