/*
 * Robolectric tests of the live TV screens reached from Home's first tile. Each test starts an
 * IptvServer through Screens.iptv and opens Home. It follows the intent the tile fires into the
 * screen class chosen by saved preferences: the default, normal, M3U or classic layout. It then
 * drives categories, channels, search, favourites, the long-press channel panel and the parental
 * password gate. Helpers poll the asynchronously filled RecyclerViews before reading them. In
 * these tests category position 0 lists favourites, 1 the played history, 2 News, 3 Sports and 4
 * the adult category. iptv.streams records the requested stream paths, and the tests poll it to
 * see that playback started.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.ui.AppConfig;

import com.lorvirio.obiproplay.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.LiveTv.TvBoxExoTvPlayerActivity;
import com.lorvirio.obiproplay.OldLiveTv.OExoTvPlayerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.IptvServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new server is started for each test and stopped in stopServer, so stream and catalogue
     * state does not leak between tests.
     */
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = Screens.iptv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    // Home's Live TV tile opens the screen of the saved live-screen layout
    private TvBoxExoTvPlayerActivity open(Class<? extends TvBoxExoTvPlayerActivity> expected) throws Exception {
        HomeActivity home = Screens.home();
        home.firstTile.performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        // Checking the class before building makes a wrong layout preference fail here, with a
        // clear message, instead of at a later cast.
        assertEquals(expected.getName(), tile.getComponent().getClassName());
        // Building from the tile's own intent gives the screen the extras Home put there; setup()
        // runs create, start and resume.
        TvBoxExoTvPlayerActivity screen = Robolectric.buildActivity(expected, tile).setup().get();
        // More than three category rows means the server's category list has arrived and been laid
        // out.
        Screens.await(() -> screen.categoryList.getChildCount() > 3);
        return screen;
    }

    private static void clickCategory(TvBoxExoTvPlayerActivity screen, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must only pass positions that are on screen.
        screen.categoryList.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The wait ends once every channel item has a row; an empty result also ends it at once,
        // since 0 equals 0.
        Screens.await(() -> screen.channelList.getChildCount() == screen.channelItems.size());
    }

    private static View channel(TvBoxExoTvPlayerActivity screen, int position) {
        return screen.channelList.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects titles in list order, so the assertions check order as well as membership.
     */
    private static java.util.List<String> titles(TvBoxExoTvPlayerActivity screen) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (model.ChannelItem channel : screen.channelItems) {
            titles.add(channel.title);
        }
        return titles;
    }

    @Test
    public void aChannelOfACategoryPlaysFromTheServerAndJoinsTheHistory() throws Exception {
        TvBoxExoTvPlayerActivity screen = open(TvBoxExoTvPlayerActivity.class);
        // Position 2 is News, with two channels; "(1 / 2)" is the counter for the first of those
        // two.
        clickCategory(screen, 2);
        assertEquals(Arrays.asList("World News", "City News"), titles(screen));
        assertEquals("(1 / 2)", screen.pageCounter.getText().toString());
        channel(screen, 1).performClick();
        // Clicking the second row must request City News's stream, 102, from the server.
        Screens.await(() -> iptv.streams.contains("/live/demo/demo-pass/102.ts"));
        assertEquals("City News", screen.currentChannel.title);
        // focus leaves the playing channel's name alone
        screen.onChannelFocused(0);
        assertEquals("City News", screen.channelInfo.getText().toString());

        // reopened, the screen plays the last channel in its category
        TvBoxExoTvPlayerActivity reopened = Robolectric.buildActivity(TvBoxExoTvPlayerActivity.class, screen.getIntent()).setup().get();
        // A screen built from the same intent is expected to restore the last played channel, its
        // category title and that category's list.
        assertEquals("City News", reopened.currentChannel.title);
        assertEquals("News", reopened.categoryTitle.getText().toString());
        assertEquals(Arrays.asList("World News", "City News"), titles(reopened));

        // a long press's panel toggles that channel's favourite; a row click only hides it
        clickCategory(screen, 1);
        // The history category holds only City News, the one channel played so far.
        assertEquals(Arrays.asList("City News"), titles(screen));
        // A long press opens channelPanel; clicking its view must add City News to the "live"
        // favourites and close the panel.
        channel(screen, 0).performLongClick();
        assertTrue(screen.channelPanel.isShowing);
        screen.channelPanel.view.performClick();
        assertTrue(screen.favouriteStore.getFavouriteNames("live").contains("City News"));
        assertFalse(screen.channelPanel.isShowing);
        // Closing the panel redraws the list, so row 0's holder has to exist again before it can
        // be pressed.
        Screens.await(() -> screen.channelList.findViewHolderForAdapterPosition(0) != null);
        channel(screen, 0).performLongClick();
        // With the panel open, a row click must only hide it and leave the favourite as it is.
        channel(screen, 0).performClick();
        assertFalse(screen.channelPanel.isShowing);
    }

    @Test
    public void favouritesAndTheAdultGateOnTheNormalScreen() throws Exception {
        // The "Livescreennormal" value makes Home's tile open TvBoxExoNormalTvPlayerActivity,
        // which open() asserts.
        context.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", "Livescreennormal").commit();
        // The gate compares typed text against this static portal password.
        AppConfig.portalPassword = "0000";
        TvBoxExoTvPlayerActivity screen = open(TvBoxExoNormalTvPlayerActivity.class);
        clickCategory(screen, 3);
        channel(screen, 0).performClick();
        // The favourite button acts on the playing channel, Sports One, and must show the
        // favourite icon.
        screen.favouriteButton.performClick();
        assertEquals(View.VISIBLE, screen.favouriteIcon.getVisibility());
        // Position 0 now lists the single favourite.
        clickCategory(screen, 0);
        assertEquals(Arrays.asList("Sports One"), titles(screen));
        // a search from Favourite, cancelled, shows Favourite again
        screen.search("news");
        // Search results replace the category list and are not limited to the favourites.
        assertEquals(Arrays.asList("World News", "City News"), titles(screen));
        screen.cancelSearch();
        // Cancelling restores the list that was shown before the search.
        assertEquals(Arrays.asList("Sports One"), titles(screen));
        screen.favouriteButton.performClick();
        // A second press removes Sports One from the favourites, and the Favourite list, still
        // showing, empties.
        assertTrue(screen.channelItems.isEmpty());

        // adult channels are searched only after the parental password
        screen.search("night");
        // "night" only matches the adult channel, so before the password the search returns
        // nothing.
        assertTrue(screen.channelItems.isEmpty());
        screen.cancelSearch();
        // Position 4 is the adult category: the click opens a password dialog and leaves the list
        // empty until a correct password.
        screen.categoryList.findViewHolderForAdapterPosition(4).itemView.performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(screen.channelItems.isEmpty());
        ((EditText) gate.findViewById(R.id.editTextField)).setText("0000");
        // "0000" matches portalPassword, so OK must load Night Channel.
        gate.findViewById(R.id.okButton).performClick();
        assertEquals(Arrays.asList("Night Channel"), titles(screen));
        screen.search("night");
        // Once unlocked, the same search must find the adult channel.
        assertEquals(Arrays.asList("Night Channel"), titles(screen));
    }

    /**
     * Unlike screen.search, this goes through the real field and search button, the way a user
     * would.
     */
    private static void searchFor(TvBoxExoTvPlayerActivity screen, String query) throws Exception {
        screen.searchField.setText(query);
        screen.findViewById(R.id.live_search_button).performClick();
        Screens.await(() -> screen.channelList.getChildCount() == screen.channelItems.size());
    }

    @Test
    public void aSearchThatEndsLeavesACancelledAdultCategoryClosed() throws Exception {
        AppConfig.portalPassword = "0000";
        TvBoxExoTvPlayerActivity screen = open(TvBoxExoTvPlayerActivity.class);
        screen.categoryList.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Cancelling the gate leaves the adult category selected but locked.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        searchFor(screen, "news");
        // Clicking a result ends the search. The list then returns to the cancelled adult
        // category, which stays closed and therefore empty.
        channel(screen, 0).performClick();
        assertFalse(screen.isSearching);
        assertTrue(screen.channelItems.isEmpty());
    }

    @Test
    public void aSearchWithNoResultLeavesTheCategoriesUsable() throws Exception {
        TvBoxExoTvPlayerActivity screen = open(TvBoxExoTvPlayerActivity.class);
        clickCategory(screen, 2);
        // "weather" matches nothing, so the previous News list must stay visible.
        searchFor(screen, "weather");
        assertEquals(Arrays.asList("World News", "City News"), titles(screen));
        // The categories must still respond after a search with no result.
        clickCategory(screen, 3);
        assertEquals(Arrays.asList("Sports One"), titles(screen));
    }

    @Test
    public void thePanelsToggleWithNothingPlayingLeavesTheButtonAsItWas() throws Exception {
        TvBoxExoTvPlayerActivity screen = open(TvBoxExoTvPlayerActivity.class);
        clickCategory(screen, 2);
        // The panel toggles World News as a favourite while no channel is playing.
        channel(screen, 0).performLongClick();
        screen.channelPanel.view.performClick();
        assertTrue(screen.favouriteStore.getFavouriteNames("live").contains("World News"));
        // The favourite button follows the playing channel, and nothing plays, so its label and
        // icon must not change.
        assertEquals(context.getString(R.string.add_to_favourites), screen.favouriteButton.getText().toString());
        assertEquals(View.GONE, screen.favouriteIcon.getVisibility());
    }

    @Test
    public void leavingByHomePausesTheChannelUntilTheScreenShowsAgain() throws Exception {
        // The controller is kept so the test can drive the lifecycle itself.
        ActivityController<TvBoxExoTvPlayerActivity> controller = Robolectric.buildActivity(TvBoxExoTvPlayerActivity.class, liveTile()).setup();
        TvBoxExoTvPlayerActivity screen = controller.get();
        Screens.await(() -> screen.categoryList.getChildCount() > 3);
        clickCategory(screen, 2);
        channel(screen, 0).performClick();
        // Pausing and then stopping is how leaving by Home reaches the activity; playback must
        // pause, not end.
        controller.pause().stop();
        assertFalse(screen.player.getPlayWhenReady());
        // Restarting and resuming must set playWhenReady again for the same channel.
        controller.restart().resume();
        assertTrue(screen.player.getPlayWhenReady());
    }

    /**
     * Returns the tile's intent without checking its class, for tests that check the class
     * themselves.
     */
    private Intent liveTile() throws Exception {
        HomeActivity home = Screens.home();
        home.firstTile.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theM3uScreenPlaysThePlaylistsChannelsAndKeepsFavourites() throws Exception {
        // This backgroundPref flag routes the tile to the M3U screen.
        context.getSharedPreferences("backgroundPref", 0).edit().putString("more_options_use_m3u_format", "yes").commit();
        Intent tile = liveTile();
        assertEquals(M3uTvBoxExoNormalTvPlayerActivity.class.getName(), tile.getComponent().getClassName());
        M3uTvBoxExoNormalTvPlayerActivity screen = Robolectric.buildActivity(M3uTvBoxExoNormalTvPlayerActivity.class, tile).setup().get();
        // A set adapter on the group list is the sign that the playlist's groups have loaded.
        Screens.await(() -> screen.groupListView.getAdapter() != null);
        assertEquals(Arrays.asList("Favourites", "News", "Sports", "Adults"), screen.groups);
        screen.showGroup(1);
        assertEquals(2, screen.channelList.size());
        // Clicking index 0 of News must request World News's stream, 101.
        screen.channelListView.performItemClick(null, 0, 0);
        Screens.await(() -> iptv.streams.contains("/live/demo/demo-pass/101.ts"));
        // The favourite button acts on the playing channel; the first press adds World News to
        // group 0.
        screen.favouriteButton.performClick();
        screen.showGroup(0);
        assertEquals("World News", screen.channelList.get(0).name);
        // The second press removes it, and group 0, still shown, empties.
        screen.favouriteButton.performClick();
        assertTrue(screen.channelList.isEmpty());

        AppConfig.portalPassword = "0000";
        // Index 3 is the adult group; it stays empty until the password is entered.
        screen.groupListView.performItemClick(null, 3, 3);
        assertTrue(screen.channelList.isEmpty());
        enterPassword("0000");
        assertEquals("Night Channel", screen.channelList.get(0).name);
    }

    /**
     * Reads the latest dialog, so call it right after the gate opens, before any other dialog
     * appears.
     */
    private static void enterPassword(String password) {
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.editTextField)).setText(password);
        gate.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void theClassicScreenSlidesInItsSidePanel() throws Exception {
        // The "Livescreenclassic" value sends the tile to OExoTvPlayerActivity.
        context.getSharedPreferences("LiveScreenPreferences", 0).edit().putString("Livemainscreen", "Livescreenclassic").commit();
        Intent tile = liveTile();
        assertEquals(OExoTvPlayerActivity.class.getName(), tile.getComponent().getClassName());
        OExoTvPlayerActivity screen = Robolectric.buildActivity(OExoTvPlayerActivity.class, tile).setup().get();
        // The side panel is hidden first, so the key listener's effect can be seen.
        screen.sidePanel.setVisibility(View.GONE);
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // DPAD_LEFT on the channel list must show both the side panel and the info overlay.
        new app.tvplayer.SidePanelKeyListener(screen).onKey(screen.channelList, KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(View.VISIBLE, screen.sidePanel.getVisibility());
        assertEquals(View.VISIBLE, screen.infoOverlay.getVisibility());

        screen.categoryList.performItemClick(null, 1, 1);
        // Picking a category hides the side panel.
        assertEquals(View.GONE, screen.sidePanel.getVisibility());
        new app.tvplayer.SidePanelKeyListener(screen).onKey(screen.channelList, KeyEvent.KEYCODE_DPAD_LEFT, left);
        // After a category pick, DPAD_LEFT must leave the panel hidden.
        assertEquals(View.GONE, screen.sidePanel.getVisibility());
        screen.channelList.performItemClick(null, 0, 0);
        // The first channel of category 1 plays stream 103.
        Screens.await(() -> iptv.streams.contains("/live/demo/demo-pass/103.ts"));

        // Back brings the side panel back to pick another category; with it showing, Back leaves
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.sidePanel.getVisibility());
        assertFalse(screen.isFinishing());
        // Category 0 begins with World News. Picking it hides the panel again, which is why the
        // next Back reopens the panel instead of leaving.
        screen.categoryList.performItemClick(null, 0, 0);
        assertEquals("World News", screen.channels.get(0).title);
        screen.onBackPressed();
        AppConfig.portalPassword = "0000";
        screen.categoryList.performItemClick(null, 2, 2);
        // The gate is open, so the previous category's channels stay listed until the password is
        // entered.
        assertEquals("World News", screen.channels.get(0).title);
        enterPassword("0000");
        assertEquals("Night Channel", screen.channels.get(0).title);
        // The first Back reopens the panel; the second, with the panel showing, finishes the
        // screen.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
