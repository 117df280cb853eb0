/*
 * Robolectric tests for HomeActivity, run against two local servers: a panel server that returns
 * contact details, and an IPTV server loaded from the catalogue JSON file. Each launch stores a
 * playlist URL and credentials in the activated-playlist preferences, then builds the activity
 * with window focus. The tests cover loading content into the static FavouritesStore and model
 * maps, sending lapsed or refused accounts to SubscriptionActivity, and the layout option dialogs.
 * They also cover the modern row style, including remote-key navigation on a TV-sized
 * configuration.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.FavouritesStore;
import app.ui2.HomeFragment;

import com.lorvirio.obiproplay.PremiumMovies.PM3uMoviesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;

import models.Movie;
import models.SeriesInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import androidx.leanback.widget.ListRow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.IptvServer;
import standin.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PanelServer panel;
    private IptvServer iptv;

    @Before
    public void startServers() throws Exception {
        panel = new PanelServer(new JSONObject().put("contact",
                new JSONObject().put("info", "Support 9-21").put("email", "help@test").put("phone", "555")));
        // AppConfig.panelUrl is static, so each test points it at its own fresh panel server.
        AppConfig.panelUrl = panel.url();
        // The catalogue is read by a path relative to the working directory; its content fixes
        // every count and name checked below.
        iptv = new IptvServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/catalogue.json")))));
    }

    @After
    public void stopServers() {
        panel.stop();
        iptv.stop();
    }

    private HomeActivity launch(String username, String password) {
        // The playlist entry is committed before the activity is built, so Home finds the server
        // and credentials when it starts.
        context.getSharedPreferences("Server_Activated_Playlist_Pref", 0).edit()
                .putString("Server_Activated_Playlist_Pref_Name", iptv.url())
                .putString("playlist_username", username).putString("playlist_password", password).commit();
        // windowFocusChanged(true) gives the window focus, as on a device, before Screens.shown
        // returns the activity.
        return Screens.shown(Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheAccountsContentAndEnablesTheTiles() throws Exception {
        HomeActivity home = launch("demo", "demo-pass");
        // Right after launch the second tile is still disabled; it is enabled only once content
        // has loaded.
        assertFalse(home.secondTile.isEnabled());
        // Waits for both the content flag and the phone text, which comes from the panel server.
        Screens.await(() -> home.contentLoaded && !text(home, R.id.txtView_phone).isEmpty());

        // The values below come from the catalogue: four movies, Comedy as the second category
        // with Second Breakfast first in it, and stream 202 rated 6.1.
        assertEquals(4, FavouritesStore.allMovies.getItems().size());
        assertEquals("Comedy", FavouritesStore.categories.get(1).name);
        assertEquals("Second Breakfast", FavouritesStore.categories.get(1).movies.getItems().get(0).name);
        assertEquals("6.1", Movie.moviesById.get("202").rating);
        assertEquals("Harbor Lights", FavouritesStore.seriesCategories.get(0).series.getItems().get(0).name);
        // seriesById is keyed by series id, so looking up 301 must return the series whose id is
        // 301.
        assertEquals("301", SeriesInfo.seriesById.get("301").seriesId);
        assertEquals(2, FavouritesStore.liveCategories.get(0).channels.size());
        assertTrue(home.firstTile.isEnabled() && home.secondTile.isEnabled() && home.thirdTile.isEnabled());
        assertEquals("Support 9-21", text(home, R.id.txtView_contactus));
        assertEquals("help@test", text(home, R.id.txtView_email));

        home.fourthTile.performClick();
        // The settings tile starts SettingActivity for a result with request code 7777, and the
        // tile stays selected.
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(7777, settings.requestCode);
        assertTrue(home.fourthTile.isSelected());
    }

    @Test
    public void withoutAPlaylistHomeSaysSoAndAsksNoServer() {
        // No playlist preferences are written, so Home shows the no-playlist message.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(context.getString(R.string.no_playlist), home.statusView.getText().toString());
        // An empty action log shows that Home sent no request to the IPTV server.
        assertTrue(iptv.actions.isEmpty());
    }

    @Test
    public void anExpiredOrRefusedAccountGetsTheSubscriptionScreen() throws Exception {
        List<String> messages = new ArrayList<>();
        // Two accounts: the lapsed one gives an expired subscription, and demo with a wrong
        // password gives a refused login; both finish Home.
        for (String[] account : new String[][]{{"lapsed", "old-pass"}, {"demo", "wrong"}}) {
            HomeActivity home = launch(account[0], account[1]);
            Screens.await(home::isFinishing);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
            messages.add(next.getStringExtra("key"));
            // Only the first message is also checked on SubscriptionActivity itself, where
            // close_app finishes the screen.
            if (messages.size() == 1) {
                SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
                assertEquals(messages.get(0), ((TextView) subscription.findViewById(R.id.deviceMsg)).getText().toString());
                subscription.findViewById(R.id.close_app).performClick();
                assertTrue(subscription.isFinishing());
            }
        }
        assertEquals("Your subscription has ended. Renew it at your provider.", messages.get(0));
        // The refused login's message is account_not_active, formatted with the login_failed
        // string.
        assertEquals(context.getString(R.string.account_not_active, context.getString(R.string.login_failed)), messages.get(1));
        // Neither account gets as far as the movie stream request.
        assertFalse(iptv.actions.contains("get_vod_streams"));
    }

    @Test
    public void theLayoutDialogsSaveTheChosenOption() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // In the home screen option dialog, picking the second option and saving stores
        // Livescreennormal.
        home.findViewById(R.id.home_screen_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.option_second).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        // Runs the tasks posted up to 600 ms ahead, after which the dialog must no longer be
        // showing.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("Livescreennormal", context.getSharedPreferences("LiveScreenPreferences", 0).getString("Livemainscreen", ""));

        home.findViewById(R.id.home_style).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // In the style dialog the first option starts unmarked, with its icon described as
        // not_select; choosing it saves ltt_set_modern.
        assertEquals("not_select", dialog.findViewById(R.id.option_first_icon).getContentDescription());
        dialog.findViewById(R.id.option_first).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("ltt_set_modern", context.getSharedPreferences("ltt_pref_file", 0).getString("ltt_key", ""));
    }

    // A remote's key, delivered through the window as the device delivers it
    private static void press(HomeActivity home, int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Each event goes to the view root's dispatchInputEvent, reached by reflection, so it
            // passes through the window's own key handling and focus search rather than a single
            // view's handler.
            ReflectionHelpers.callInstanceMethod(home.getWindow().getDecorView().getViewRootImpl(), "dispatchInputEvent",
                    ReflectionHelpers.ClassParameter.from(InputEvent.class, new KeyEvent(action, keyCode)));
        }
        // Idling the looper lets queued focus moves and clicks run before the next key is sent.
        ShadowLooper.idleMainLooper();
    }

    private static View focused(HomeActivity home) {
        // The focused view is found from the decor view, so it can be inside any fragment.
        return home.getWindow().getDecorView().findFocus();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void onATvTheFocusedCardIsInTheWindowAndOkOnASeriesOpensIt() throws Exception {
        // The qualifiers give a 960x540 dp landscape television at xhdpi, which is 1920x1080
        // pixels.
        Screens.tv(context);
        // Selects the modern style before launch, so Home shows HomeFragment rows.
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        HomeActivity home = launch("demo", "demo-pass");
        Screens.await(() -> home.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        ArrayList<View> cards = new ArrayList<>();
        Screens.await(() -> {
            // Waits until a card titled Night Run is present in the rows.
            home.findViewById(R.id.home_rows).findViewsWithText(cards, "Night Run", View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        });
        // the rows take keys when their entrance transition has ended
        HomeFragment rows = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        Screens.settle(() -> rows.getRowsSupportFragment().getVerticalGridView().isScrollEnabled());
        // the rows take the focus on the first movie card, inside the window
        Rect card = new Rect();
        // The focused card must be visible, whole in height and inside the 1920x1080 screen.
        assertTrue(focused(home).getGlobalVisibleRect(card));
        assertEquals(card.height(), focused(home).getHeight());
        assertTrue(new Rect(0, 0, 1920, 1080).contains(card));

        // Down twice reaches the series row, right moves to its second card, Flat Share, and
        // centre opens it.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Flat Share", FavouritesStore.selectedSeries.name);
        // Opening a series sets FavouritesStore.selectedSeries and starts
        // PM3uSeriesDetailActivity.
        assertEquals(PM3uSeriesDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Up goes back through the rows to the tiles and the top buttons
        for (int i = 0; i < 3; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_UP);
        }
        // Three presses of up climb from the series row through the channel and movie rows to a
        // tile inside home_tiles; one more reaches home_playlist.
        assertEquals(home.findViewById(R.id.home_tiles), focused(home).getParent());
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(home.findViewById(R.id.home_playlist), focused(home));
    }

    @Test
    public void theModernStyleShowsTheContentInRowsAndReportsClicks() throws Exception {
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        HomeActivity home = launch("demo", "demo-pass");
        Screens.await(() -> home.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        HomeFragment rows = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Waits for three rows: movies, live channels and series.
        Screens.await(() -> rows.rowsAdapter != null && rows.rowsAdapter.size() == 3);

        ListRow movieRow = (ListRow) rows.rowsAdapter.get(0);
        // The movie row has the row_movies header and all four movies; the channel row also holds
        // four cards.
        assertEquals(context.getString(R.string.row_movies), movieRow.getHeaderItem().getName());
        assertEquals(4, movieRow.getAdapter().size());
        assertEquals(4, ((ListRow) rows.rowsAdapter.get(1)).getAdapter().size());
        // The series row's first card is Harbor Lights, the first series of the first series
        // category.
        assertEquals("Harbor Lights", ((app.ui2.CardItem) ((ListRow) rows.rowsAdapter.get(2)).getAdapter().get(0)).title);
        ArrayList<View> cards = new ArrayList<>();
        Screens.await(() -> {
            rows.getView().findViewsWithText(cards, "Night Run", View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        });
        // The click goes straight to the fragment's item-clicked listener with null view holders,
        // so only the routing is tested.
        rows.getOnItemViewClickedListener().onItemClicked(null, movieRow.getAdapter().get(0), null, movieRow);
        // A movie card sets selectedMovie and opens PM3uMoviesDetailActivity.
        assertEquals("Night Run", FavouritesStore.selectedMovie.name);
        assertEquals(PM3uMoviesDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ListRow channelRow = (ListRow) rows.rowsAdapter.get(1);
        // A channel card opens TvBoxExoTvPlayerActivity.
        rows.getOnItemViewClickedListener().onItemClicked(null, channelRow.getAdapter().get(0), null, channelRow);
        assertEquals(com.lorvirio.obiproplay.LiveTv.TvBoxExoTvPlayerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
