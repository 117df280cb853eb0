package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.SettingsActivity;

/**
 * After a playlist is activated: keeps its account (the server URL the listener stored, the
 * username and password of the playlist URL) for Home's login and returns to a fresh Home.
 */
public final class ActivationCompleteRunnable implements Runnable {

    public final ServerActivationResponseListener listener;

    public ActivationCompleteRunnable(ServerActivationResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SettingsActivity activity = listener.activity;
        Uri playlist = Uri.parse(listener.playlistUrl);
        activity.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                .putString("playlist_username", playlist.getQueryParameter("username"))
                .putString("playlist_password", playlist.getQueryParameter("password")).commit();
        AppConfig.load(activity);
        activity.startActivity(new Intent(activity, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
