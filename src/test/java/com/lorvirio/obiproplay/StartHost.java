/*
 * Runs the whole start as one test and writes each screen to standard output rather than asserting
 * on it. It prints the activation screen's title, MAC address, device key and Continue button,
 * then the home tiles, the content counts and the contact lines. Both servers are built from JSON
 * files under stubs/panel and are stopped in the finally block.
 */
package com.lorvirio.obiproplay;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.FavouritesStore;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.IptvServer;
import standin.PanelServer;

/**
 * The start (README): the stand-in panel and IPTV server on this machine, then the activation
 * screen launched as a device's launcher does; prints what it shows once its requests have run,
 * presses Continue and prints the home screen. The device's playlist is the catalogue's demo
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    @Test
    public void start() throws Exception {
        PanelServer panel = new PanelServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/panel.json")))));
        IptvServer iptv = new IptvServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/catalogue.json")))));
        AppConfig.panelUrl = panel.url();
        try {
            // The playlist is written to the activation screen's preferences just after it is
            // built, so that the home screen opened by Continue finds the demo account.
            InstructionsActivity screen = Screens.launch().get();
            screen.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                    .putString("Server_Activated_Playlist_Pref_Name", iptv.url())
                    .putString("playlist_username", "demo").putString("playlist_password", "demo-pass").commit();
            // The device key text fills in once the screen's requests have returned, so output
            // waits for it.
            Screens.await(() -> screen.deviceKeyView.getText().length() > 0);
            System.out.println("== " + ((TextView) screen.findViewById(R.id.txt_title)).getText());
            System.out.println("MAC address: " + screen.macAddressView.getText());
            System.out.println("Device key:  " + screen.deviceKeyView.getText());
            System.out.println("[" + screen.continueButton.getText() + "]");

            screen.continueButton.performClick();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            // Home is printed only once its content has loaded and the phone text view has text.
            Screens.await(() -> home.contentLoaded && ((TextView) home.findViewById(R.id.txtView_phone)).length() > 0);
            System.out.println("== Home");
            for (android.view.View tile : new android.view.View[]{home.firstTile, home.secondTile, home.thirdTile, home.fourthTile}) {
                // A tile that is disabled is marked after its label.
                System.out.println("[" + ((TextView) tile).getText() + (tile.isEnabled() ? "]" : "] (disabled)"));
            }
            System.out.println("Live categories: " + FavouritesStore.liveCategories.size() + ", movies: "
                    + FavouritesStore.allMovies.getItems().size() + ", series: " + FavouritesStore.allSeries.getItems().size());
            for (int id : new int[]{R.id.txtView_contactus, R.id.txtView_email, R.id.txtView_phone}) {
                System.out.println(((TextView) home.findViewById(id)).getText());
            }
        } finally {
            panel.stop();
            iptv.stop();
        }
    }
}
