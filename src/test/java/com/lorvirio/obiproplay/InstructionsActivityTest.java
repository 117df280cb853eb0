/*
 * Robolectric tests of InstructionsActivity's domain and device-key flow. Each test starts a
 * PanelServer configured with a main domain and a two-entry domain list, and points
 * AppConfig.panelUrl at it. It then launches the screen through Screens.launch and polls until the
 * device key view shows text, because the screen fills it asynchronously. The assertions look at
 * several results: the domain left in AppConfig.domain, the request paths the server recorded, the
 * DomainStore contents and the shared preferences that record failed domains. stopPanel shuts the
 * server down after every test, including failed ones.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.data.DomainStore;
import app.ui.AppConfig;
import app.ui.DeviceIdProvider;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {
    /**
     * The application context is shared by the helpers, so DomainStore and the preference reads in
     * the assertions open the same storage the screen writes during the test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PanelServer panel;

    @Before
    public void startPanel() throws Exception {
        // This JSON is the panel's configuration: main_domain is expected to become
        // AppConfig.domain when no domains are stored, and the domains array is what a refetch
        // hands back.
        panel = new PanelServer(new JSONObject()
                .put("main_domain", "http://main.test")
                .put("domains", new org.json.JSONArray(Arrays.asList("http://n1.test", "http://n2.test"))));
        // panelUrl is static and outlives a test, so every @Before resets it to the freshly
        // started server's URL before any screen launches.
        AppConfig.panelUrl = panel.url();
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    /**
     * Seeds DomainStore before launch; the Vector keeps the given order.
     */
    private void storeDomains(String... domains) {
        new DomainStore(context).addDomains(new Vector<>(Arrays.asList(domains)));
    }

    /**
     * Preferences file "PrefCats_11" holds one entry per domain the screen gave up on; tests count
     * its entries and compare its values against AppConfig.domain.
     */
    private SharedPreferences failedDomains() {
        return context.getSharedPreferences("PrefCats_11", 0);
    }

    @Test
    public void showsTheDeviceKeyThePanelHoldsAndContinuesHome() throws Exception {
        // The MAC the screen displays is the first entry of getDeviceIds, so registering a key
        // under it makes the panel return that key for this device.
        String mac = DeviceIdProvider.getDeviceIds(context)[0];
        panel.deviceKeys.put(mac, "K-4711");

        InstructionsActivity screen = Screens.launch().get();
        Screens.await(() -> screen.deviceKeyView.getText().length() > 0);

        assertEquals(mac, screen.macAddressView.getText().toString());
        assertEquals("K-4711", screen.deviceKeyView.getText().toString());
        // Nothing was stored in DomainStore here, so the panel's main_domain is expected as the
        // working domain.
        assertEquals("http://main.test", AppConfig.domain);
        // Continue is expected to start HomeActivity with playlist "yes" and exactly NEW_TASK plus
        // CLEAR_TASK, which clears this screen from the back stack.
        screen.continueButton.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("playlist"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void deadAndHtmlDomainsAreMarkedRemovedAndAnotherIsPicked() throws Exception {
        storeDomains("http://d1.test", "http://d2.test", "http://d3.test");
        // userInfoFaults is a queue: the first user-info call gets a 503 and the second an HTML
        // body, so two of the three stored domains fail. Worked through: 3 stored, 2 fail, leaving
        // 1 in DomainStore and 2 entries in the failed preferences. The one survivor must be
        // AppConfig.domain and must not appear among the failed values.
        panel.userInfoFaults.addAll(Arrays.asList("503", "html"));

        InstructionsActivity screen = Screens.launch().get();
        Screens.await(() -> screen.deviceKeyView.getText().length() > 0);

        Vector<String> left = new DomainStore(context).getDomains();
        assertEquals(1, left.size());
        assertEquals(left.get(0), AppConfig.domain);
        assertEquals(2, failedDomains().getAll().size());
        assertFalse(failedDomains().getAll().containsValue(AppConfig.domain));
        // Stored domains existed, so the screen is expected never to ask the panel for its main
        // domain.
        assertFalse(panel.requests.contains("/api/main_domain.php"));
    }

    @Test
    public void halfTheDomainsFailedRefetchesTheList() throws Exception {
        storeDomains("http://d1.test", "http://d2.test");
        // The recorded total of 2 against one failed entry is the half-failed case the test name
        // describes; it should trigger /api/domains.php.
        context.getSharedPreferences("CatsTotalPref", 0).edit().putInt("CatsTotalPrefCount", 2).commit();
        failedDomains().edit().putString("httpd0test", "http://d0.test").commit();

        InstructionsActivity screen = Screens.launch().get();
        // The failed preferences empty out as part of the refetch, so polling for that waits for
        // the refetch to finish.
        Screens.await(() -> failedDomains().getAll().isEmpty());

        assertTrue(panel.requests.contains("/api/domains.php"));
        assertEquals(panel.domains, new DomainStore(context).getDomains());
        // After the refetch the total is expected to stay 2.
        assertEquals(2, context.getSharedPreferences("CatsTotalPref", 0).getInt("CatsTotalPrefCount", 0));
        // A refetch must not stop the screen from going on to show the device key.
        Screens.await(() -> screen.deviceKeyView.getText().length() > 0);
    }

    @Test
    public void failedMainDomainLookupFallsBackToTheFallbackConfig() throws Exception {
        // With no main domain on the panel, the lookup fails and the screen must read
        // fallbackDomain instead.
        panel.mainDomain = null;
        panel.fallbackDomain = "http://fallback.test";

        InstructionsActivity screen = Screens.launch().get();
        Screens.await(() -> screen.deviceKeyView.getText().length() > 0);

        assertEquals("http://fallback.test", AppConfig.domain);
        // The exact request order shows the screen's sequence here: main domain lookup, fallback
        // config, register, then user info.
        assertEquals(Arrays.asList("/api/main_domain.php", "/fallback/config.json", "/api/register.php", "/api/user_infomation.php"), panel.requests);
        String mac = DeviceIdProvider.getDeviceIds(context)[0];
        // No key was put for this MAC, so the shown key must match whatever the panel holds for it
        // after /api/register.php.
        assertEquals(panel.deviceKeys.get(mac), screen.deviceKeyView.getText().toString());
    }
}
