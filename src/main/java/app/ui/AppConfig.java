package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runtime configuration shared by the screens.
 */
public final class AppConfig {
    // Base URL of the panel that serves domains, registration and device info. The system
    // property panel.url points it at another machine.
    public static String panelUrl = System.getProperty("panel.url", "http://localhost:8089");
    public static String appType = "android";
    // The domain picked for the current session
    public static String domain = "";
    // Key of the user-info payload encoding (MediaUtils.encryptPayload / decryptPayload)
    public static String payloadKey = "obiproplay-payload";
    // The IPTV account of the activated playlist
    public static String serverUrl = "";
    public static String apiPath = "/player_api.php";
    public static String username = "";
    public static String password = "";
    // The parental password (Preferences/portalpass), loaded by load(); "0000" until one is set
    public static String portalPassword = "0000";
    public static String versionName = "";
    // Where the settings' version check asks; a setting so that it can point at another machine
    public static String versionCheckUrl = System.getProperty("version.check.url", "https://example.com/");
    // The account's key: stored per-account values (blocked categories) start with it
    public static String accountKey = "";
    // A remote's extra key code the movie screen compares with; it triggers nothing
    public static int remoteKeyCode;
    // TMDB poster width
    public static int imageSize = 300;

    // Reads the activated playlist's account, kept across starts
    public static void load(Context context) {
        SharedPreferences playlist = context.getSharedPreferences("Server_Activated_Playlist_Pref", 0);
        serverUrl = playlist.getString("Server_Activated_Playlist_Pref_Name", "");
        username = playlist.getString("playlist_username", "");
        password = playlist.getString("playlist_password", "");
        accountKey = serverUrl + "_" + username + "_";
        portalPassword = context.getSharedPreferences("Preferences", 0).getString("portalpass", portalPassword);
    }
}
