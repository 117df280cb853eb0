/*
 * Covers the playlist activation screen and its settings save, using a PanelServer and an
 * IptvServer started anew for each test. The panel maps this device's id to key K-1, and
 * AppConfig.panelUrl points at it; the IPTV server serves the catalogue file. activate fills in
 * the server name and playlist URL and presses Activate, and the tests then wait on toasts, on the
 * screen finishing or on the panel's request log.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui.AppConfig;
import app.ui.DeviceIds;
import app.ui.FavouritesStore;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;
import standin.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PanelServer panel;
    private IptvServer iptv;

    @Before
    public void startServers() throws Exception {
        panel = new PanelServer(new JSONObject());
        panel.deviceKeys.put(DeviceIds.getDeviceId(context), "K-1");
        AppConfig.panelUrl = panel.url();
        // The catalogue path is relative to the working directory the tests run in.
        iptv = new IptvServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/catalogue.json")))));
    }

    @After
    public void stopServers() {
        panel.stop();
        iptv.stop();
    }

    private SettingsActivity activate(String name, String url) {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.serverNameField.setText(name);
        screen.playlistUrlField.setText(url);
        screen.activateButton.performClick();
        return screen;
    }

    @Test
    public void anActivatedPlaylistIsKeptAndHomeLoadsItsContent() throws Exception {
        // A URL with a username, a password and type=m3u_plus is accepted; only the server's base
        // URL is saved, without the get.php query.
        SettingsActivity screen = activate("Demo TV", iptv.url() + "/get.php?username=demo&password=demo-pass&type=m3u_plus");
        Screens.await(screen::isFinishing);
        assertEquals(context.getString(R.string.success_message), ShadowToast.getTextOfLatestToast());
        assertEquals(iptv.url(), context.getSharedPreferences("Server_Activated_Playlist_Pref", 0).getString("Server_Activated_Playlist_Pref_Name", ""));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Clearing the static server URL means the content HomeActivity loads comes from what
        // activation saved: user demo and four movies.
        AppConfig.serverUrl = "";
        HomeActivity started = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Screens.await(() -> started.contentLoaded);
        assertEquals("demo", AppConfig.username);
        assertEquals(4, FavouritesStore.allMovies.getItems().size());
    }

    @Test
    public void refusedPlaylistFailedRequestAndEmptyFieldsEachGiveTheirMessage() throws Exception {
        // A URL without a password gives the not-found toast, hides the progress view and enables
        // Activate again.
        SettingsActivity screen = activate("Demo TV", iptv.url() + "/get.php?username=demo");
        Screens.await(() -> context.getString(R.string.not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.progressView.getVisibility());
        assertTrue(screen.activateButton.isEnabled());

        // With the panel stopped, even a complete URL fails with the error toast.
        panel.stop();
        activate("Demo TV", iptv.url() + "/get.php?username=demo&password=demo-pass");
        Screens.await(() -> context.getString(R.string.text_error_toast).equals(ShadowToast.getTextOfLatestToast()));

        // An empty server name is refused before any request is made, so the panel's request count
        // stays the same even after idling.
        int asked = panel.requests.size();
        activate("", iptv.url() + "/get.php?username=demo&password=demo-pass");
        assertEquals(context.getString(R.string.fields_required), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(asked, panel.requests.size());
    }

    @Test
    public void savedSettingsReachThePanelAndTheScreenCloses() throws Exception {
        // commit writes the player choice at once, so the value Save sends to the panel as
        // vod_player for this device is vodvlcplayer.
        context.getSharedPreferences("playerPreferences", 0).edit().putString("appplayer", "vodvlcplayer").commit();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.findViewById(R.id.btn_save_settings).performClick();
        Screens.await(screen::isFinishing);
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("vodvlcplayer", panel.settings.get(DeviceIds.getDeviceId(context)).getString("vod_player"));
    }
}
