package com.lorvirio.obiproplay;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.IptvServer;

/** Starts screens as the launcher does and runs the main looper until a condition holds. */
final class Screens {
    static ActivityController<InstructionsActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorvirio.obiproplay");
        return Robolectric.buildActivity(InstructionsActivity.class, intent).setup();
    }

    // The stand-in IPTV server with the catalogue, set as the device's activated playlist (the
    // catalogue's demo account)
    static IptvServer iptv(Context context) throws Exception {
        IptvServer iptv = new IptvServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/catalogue.json")))));
        context.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                .putString("Server_Activated_Playlist_Pref_Name", iptv.url())
                .putString("playlist_username", "demo").putString("playlist_password", "demo-pass").commit();
        return iptv;
    }

    // The https hosts the app names (TMDB's API and images) reach the stand-in on this machine
    static void mapHttpsTo(IptvServer iptv) throws Exception {
        System.setProperty("https.standin", iptv.url());
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(System.getProperty("https.standin") + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test in this JVM; it reads the property on every request
        }
    }

    // The device is a TV
    static void tv(Context context) {
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    // Home loads the account's content
    static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> home.contentLoaded);
        return home;
    }

    // The window manager shows the window, as on a device, so that a draw that a pre-draw listener
    // cancels is tried again on the next frame: leanback's entrance transitions wait on two of them
    static <T extends Activity> T shown(ActivityController<T> controller) {
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return controller.get();
    }

    // Runs the main looper on the fake clock alone, for at most ten seconds of it, until the
    // condition holds
    static void settle(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("not within ten seconds of the fake clock", condition.getAsBoolean());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
