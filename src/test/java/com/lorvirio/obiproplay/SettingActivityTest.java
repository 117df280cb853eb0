/*
 * Works through the settings menu grid entry by entry: each test builds SettingActivity, clicks a
 * grid position and then uses the dialog, fragment or started activity that position opens. In the
 * tests below, position 0 is Wi-Fi, 1 the parental password, 2 update, 3 language, 4 app info, 5
 * clear cache, 6 hidden categories, 7 the live player, 8 the player, 9 background, 10 content
 * sort, 11 auto boot, 12 more options and 13 system settings. Results are read from
 * SharedPreferences, AppConfig statics, toasts and Robolectric's record of started activities.
 * Delayed dismissals and restarts are run by idling the main looper for a set time.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;
import app.ui.SettingsFragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through its full lifecycle with no intent extras.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the grid at position, using position as the id too, and returns the newest dialog,
     * which is the entry's own dialog only if the click opened one.
     */
    private static Dialog openEntry(SettingActivity settings, int position) {
        settings.menuGrid.performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends each character to the on-screen keyboard as its own key press, which is how the
     * password dialog takes its input.
     */
    private static void type(SettingActivity settings, String text) {
        for (char c : text.toCharArray()) {
            settings.keyboard.onKeyPressed(String.valueOf(c));
        }
    }

    @Test
    public void parentalPasswordChangeChecksBothFieldsAndTheCurrentPassword() {
        // AppConfig.portalPassword is static, so it is set before the screen opens to make the
        // current password 0000.
        AppConfig.portalPassword = "0000";
        SettingActivity settings = open();
        Dialog dialog = openEntry(settings, 1);
        // the field that takes the keys is the one drawn focused
        settings.newPasswordField.requestFocus();
        assertEquals(settings.getDrawable(R.drawable.edit_focused).getConstantState(), settings.newPasswordField.getBackground().getConstantState());
        settings.currentPasswordField.requestFocus();

        // The first Enter moves on and turns the key into Submit; a second press with every field
        // still empty gives the empty-fields toast.
        settings.keyboard.enterKey.performClick();
        assertEquals("Submit", settings.keyboard.enterKey.getText().toString());
        settings.keyboard.enterKey.performClick();
        assertEquals("Fields Cannot Be Empty", ShadowToast.getTextOfLatestToast());

        // Prev moves focus back a field before typing; with 1111 as the current password the
        // change is refused with the wrong-password toast, and the dialog stays open.
        settings.keyboard.onKeyPressed("Prev");
        type(settings, "1111");
        settings.keyboard.enterKey.performClick();
        type(settings, "2468");
        settings.keyboard.enterKey.performClick();
        assertEquals(settings.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Four Del presses clear the four wrong digits before 0000 is typed; two more Enters reach
        // Submit, which stores 2468 under portalpass in the Preferences file and in AppConfig.
        settings.keyboard.onKeyPressed("Prev");
        for (int i = 0; i < 4; i++) {
            settings.keyboard.onKeyPressed("Del");
        }
        type(settings, "0000");
        settings.keyboard.enterKey.performClick();
        settings.keyboard.enterKey.performClick();
        assertEquals(settings.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("2468", context.getSharedPreferences("Preferences", 0).getString("portalpass", ""));
        assertEquals("2468", AppConfig.portalPassword);
        // The dialog closes on a delay, so the looper is idled for 600 ms before it is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aChosenLanguageIsSavedAndTheScreenRestartsWithIt() {
        SettingActivity settings = open();
        Dialog dialog = openEntry(settings, 3);
        // The language dialog offers 16 languages; position 4 is saved as de in stblanguagepref.
        GridView grid = dialog.findViewById(R.id.language_grid);
        assertEquals(16, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        assertEquals("de", context.getSharedPreferences("stblanguagepref", 0).getString("stblanguageis", ""));

        // After 900 ms of looper time the screen is finishing and has started itself again with
        // selectionis set to change_language_please.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals("change_language_please", restart.getStringExtra("selectionis"));
        // The restarted screen runs in German, shows its menu texts in German and has the language
        // dialog open again; LocaleContextWrapper.wrap also applies the saved language to the
        // application context.
        SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class, restart).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the menu shows the German texts
        assertEquals("Sprache", restarted.menuItems.get(3));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.language_grid));
        assertEquals("de", LocaleContextWrapper.wrap(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void eachOptionDialogSavesItsChoice() {
        SettingActivity settings = open();
        // Each row holds the grid position, the option row to click (1 to 3), the preferences
        // file, the key and the value that choice must save.
        String[][] cases = {
                {"7", "3", "liveplayerPreferences1", "liveappplayer1", "livevlcplayer1"},
                {"8", "1", "playerPreferences", "appplayer", "vodijkplayer"},
                {"10", "1", "sortContentPreferences", "contenttype", "loadonruntime"},
                {"11", "2", "setautobootoption", "currentbootornot", "setno"}};
        // Index 0 is unused, so option numbers from the table index this array directly.
        int[] rows = {0, R.id.option_row_1, R.id.option_row_2, R.id.option_row_3};
        for (String[] c : cases) {
            Dialog dialog = openEntry(settings, Integer.parseInt(c[0]));
            dialog.findViewById(rows[Integer.parseInt(c[1])]).performClick();
            dialog.findViewById(R.id.btn_save).performClick();
            // Save closes its dialog on a delay, hence the 600 ms idle before the checks.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertEquals(c[4], context.getSharedPreferences(c[2], 0).getString(c[3], ""));
            assertFalse(dialog.isShowing());
        }

        // Rows 1, 7 (twice) and 6 are clicked before Save; the four backgroundPref values are read
        // straight after, with no looper idle.
        Dialog more = openEntry(settings, 12);
        more.findViewById(R.id.option_row_1).performClick();
        more.findViewById(R.id.option_row_7).performClick();
        more.findViewById(R.id.option_row_7).performClick();
        more.findViewById(R.id.option_row_6).performClick();
        more.findViewById(R.id.btn_save).performClick();
        SharedPreferences prefs = context.getSharedPreferences("backgroundPref", 0);
        assertEquals("yes", prefs.getString("more_options_manage_drill", ""));
        assertEquals("no", prefs.getString("utf_8_encoding_111", ""));
        assertEquals("yes", prefs.getString("use_runtime_series_111", ""));
        assertEquals("no", prefs.getString("more_options_manage_epg", ""));
    }

    @Test
    public void autoBootStartsTheLauncherScreenOnlyWhenSetToYes() {
        SettingActivity settings = open();
        // Row 2 saves no and row 1 saves yes for auto boot; each pass saves one of them and then
        // sends BOOT_COMPLETED.
        int[] rows = {R.id.option_row_2, R.id.option_row_1};
        for (int i = 0; i < 2; i++) {
            Dialog dialog = openEntry(settings, 11);
            dialog.findViewById(rows[i]).performClick();
            dialog.findViewById(R.id.btn_save).performClick();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            // Drains the activities already recorded on the application, so that the only one read
            // afterwards is whatever the boot broadcast started.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the screen itself started
            }
            context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // With no saved, the broadcast starts nothing; with yes it starts
            // InstructionsActivity.
            if (i == 0) {
                assertNull(started);
            } else {
                assertEquals(InstructionsActivity.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void clearCacheDeletesOnOkAndCancelOnlyCloses() throws Exception {
        SettingActivity settings = open();
        // The file sits in a subfolder of the cache directory, so the test shows that clearing
        // also reaches nested files.
        File cached = new File(settings.getCacheDir(), "images/poster.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        Dialog dialog = openEntry(settings, 5);
        // Cancel only closes the dialog; the same entry is then opened again, and OK deletes the
        // file and shows the cache-cleared toast.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        dialog = openEntry(settings, 5);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreensAndFragmentsPopOnBack() {
        SettingActivity settings = open();
        // Positions 0 and 13 start system settings screens by action, while position 6 starts
        // HideMobileCatActivity by class name.
        String[] expected = {"android.settings.WIFI_SETTINGS", "android.settings.SETTINGS"};
        int[] positions = {0, 13};
        for (int i = 0; i < 2; i++) {
            settings.menuGrid.performItemClick(null, positions[i], positions[i]);
            assertEquals(expected[i], shadowOf(settings).getNextStartedActivity().getAction());
        }
        settings.menuGrid.performItemClick(null, 6, 6);
        assertEquals("com.lorvirio.obiproplay.HideMobileCatActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Positions 2, 4 and 9 each add a fragment under its tag, stacked in that order; idling
        // lets each transaction commit.
        String[] tags = {"FragmentUpdate", "FragmentAppInfo", "FragmentChangeBackground"};
        int[] fragmentPositions = {2, 4, 9};
        for (int i = 0; i < 3; i++) {
            settings.menuGrid.performItemClick(null, fragmentPositions[i], fragmentPositions[i]);
            ShadowLooper.idleMainLooper();
            assertNotNull(settings.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
        Fragment background = settings.getSupportFragmentManager().findFragmentByTag("FragmentChangeBackground");
        ((android.view.ViewGroup) background.getView().findViewById(R.id.background_choices)).getChildAt(2).performClick();
        assertEquals(2, context.getSharedPreferences("backgroundPref", 0).getInt("home_background", 0));

        // Back pops the fragments newest first and onKeyDown returns true for each; after the last
        // pop the activity is still not finishing.
        for (int i = 2; i >= 0; i--) {
            assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            ShadowLooper.idleMainLooper();
            assertNull(settings.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
        assertFalse(settings.isFinishing());
    }

    @Test
    public void versionCheckErrorOffersARetryThatChecksAgain() throws Exception {
        // The panel answers with latest version 1.1; pointing the check at /missing/ gives the
        // error status with the retry button shown.
        PanelServer panel = new PanelServer(new JSONObject().put("latest_version", "1.1"));
        try {
            AppConfig.versionCheckUrl = panel.url() + "/missing/";
            SettingActivity settings = open();
            settings.menuGrid.performItemClick(null, 2, 2);
            ShadowLooper.idleMainLooper();
            SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("FragmentUpdate");
            Screens.await(() -> fragment.retryButton.getVisibility() == View.VISIBLE
                    && settings.getString(R.string.error).contentEquals(fragment.statusText.getText()));
            // The installed version, 1.0, is shown even though the check failed.
            assertEquals(settings.getString(R.string.version) + "1.0", ((TextView) fragment.getView().findViewById(R.id.profile_TextView_version)).getText().toString());

            // After the URL is switched to /version/, Retry checks again, reports that 1.1 is
            // available, hides the retry button and shows the content.
            AppConfig.versionCheckUrl = panel.url() + "/version/";
            fragment.retryButton.performClick();
            Screens.await(() -> "Version 1.1 is available.".contentEquals(fragment.statusText.getText()));
            assertEquals(View.GONE, fragment.retryButton.getVisibility());
            assertEquals(View.VISIBLE, fragment.contentLayout.getVisibility());
        } finally {
            panel.stop();
        }
    }
}
