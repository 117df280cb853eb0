/*
 * Robolectric tests of TvSeriesOneActivity, the series browser that Home's third tile starts, run
 * against an IptvServer started before each test and stopped after it. Each test begins with
 * open(), which clicks the tile, builds the activity from the intent Home recorded and waits for
 * the screen's spinnerShown flag. select() then clicks a category row and waits the same way, and
 * names() reads back the shown series in their current order. The tests cover category switching,
 * the focused series' info fields, the search and sort dialogs with the stored sort choice, the
 * favourites and recent rows, and how the screen handles the detail screen's result.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.ui.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.SeriesInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;
import storage.PlaybackStore;

@RunWith(RobolectricTestRunner.class)
public class TvSeriesOneActivityTest {
    /**
     * The application context that the tests use for string resources, shared preferences and the
     * stores the screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        // The returned server handle is kept because stopServer needs it to shut that server down
        // after every test.
        iptv = Screens.iptv(context);
        Screens.tv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    // Home loads the content and its Series tile opens the browser on the first category
    private TvSeriesOneActivity open() throws Exception {
        HomeActivity home = Screens.home();
        // In Robolectric the click only records the intent, so the test reads it back and builds
        // the activity from it itself.
        home.thirdTile.performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(TvSeriesOneActivity.class.getName(), tile.getComponent().getClassName());
        TvSeriesOneActivity screen = Robolectric.buildActivity(TvSeriesOneActivity.class, tile).setup().get();
        // Android keeps no focus or selection in touch mode, so leaving it lets the setSelection
        // on the category list take effect as it would with a remote.
        screen.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        screen.channelList.setSelection(3);
        // The wait ends once the screen has set spinnerShown; every later read of seriesList in
        // these tests follows such a wait.
        Screens.await(() -> screen.spinnerShown);
        return screen;
    }

    private static void select(TvSeriesOneActivity screen, int group) throws Exception {
        ListView list = screen.channelList;
        // performItemClick needs a row view, so the adapter builds one for the position, which is
        // also passed as the row id.
        list.performItemClick(list.getAdapter().getView(group, null, list), group, group);
        Screens.await(() -> screen.spinnerShown);
    }

    private static List<String> names(TvSeriesOneActivity screen) {
        List<String> names = new ArrayList<>();
        // The names keep the order of seriesList, so the assertions check both which series are
        // shown and how they are sorted.
        for (SeriesInfo series : screen.seriesList) {
            names.add(series.name);
        }
        return names;
    }

    @Test
    public void browsesGroupsAndShowsTheFocusedSeriesInfo() throws Exception {
        TvSeriesOneActivity screen = open();
        assertEquals(Arrays.asList("Harbor Lights"), names(screen));
        // open left row 3 selected. Row 4 is a category with two series, and row 0 gathers all
        // three.
        select(screen, 4);
        assertEquals(Arrays.asList("Flat Share", "Bakery Days"), names(screen));
        select(screen, 0);
        assertEquals(3, screen.seriesList.size());

        screen.seriesGrid.setSelection(1);
        // The listener is called directly for position 1. The test then waits until the screen
        // holds that series' id, 302, before it reads the genre, season and plot views.
        screen.seriesGrid.getOnItemSelectedListener().onItemSelected(screen.seriesGrid, null, 1, 1);
        Screens.await(() -> "302".equals(screen.seriesId));
        assertEquals("Comedy", screen.genreView.getText().toString());
        assertEquals("2 seasons", screen.seasonView.getText().toString());
        assertEquals("Four strangers and one bathroom.", screen.plotView.getText().toString());
    }

    @Test
    public void searchAndSort() throws Exception {
        TvSeriesOneActivity screen = open();
        select(screen, 0);
        // playOverlay opens the search dialog. Pressing its playbtn before any text is typed gives
        // the empty-field toast instead of a search.
        screen.playOverlay.performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.playbtn).performClick();
        assertEquals(context.getString(R.string.err_msg_empty_search_field), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.number)).setText("bakery");
        search.findViewById(R.id.playbtn).performClick();
        assertEquals(Arrays.asList("Bakery Days"), names(screen));
        assertEquals("1 / 1", screen.countView.getText().toString());

        // Selecting row 0 again brings back all three series, so the sort is checked on the full
        // list rather than on the search result.
        select(screen, 0);
        screen.playButton.performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Each sort option applies as soon as it is clicked, while the dialog stays open.
        // Ascending puts the names in alphabetical order here and is stored under
        // stb_series_sort_Pref_name.
        sort.findViewById(R.id.pref_useify_rating).performClick();
        assertEquals(Arrays.asList("Harbor Lights", "Flat Share", "Bakery Days"), names(screen));
        sort.findViewById(R.id.pref_useify_ascending).performClick();
        assertEquals(Arrays.asList("Bakery Days", "Flat Share", "Harbor Lights"), names(screen));
        assertEquals("stb_series_sort_ascending", context.getSharedPreferences("stb_series_sort_Pref", 0).getString("stb_series_sort_Pref_name", ""));
    }

    @Test
    public void favouritesRecentAndOpeningASeries() throws Exception {
        TvSeriesOneActivity screen = open();
        // A long press on the first series opens the favourite dialog. btnyes adds that series,
        // which row 1 then lists.
        screen.seriesGrid.getOnItemLongClickListener().onItemLongClick(screen.seriesGrid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        select(screen, 1);
        assertEquals(Arrays.asList("Harbor Lights"), names(screen));

        // playing an episode from the series' details lists the series under Recent, once
        TvSeriesM3uDetailActivity details = Robolectric.buildActivity(TvSeriesM3uDetailActivity.class,
                new Intent(context, TvSeriesM3uDetailActivity.class).putExtra("series_stream_id", "303")).setup().get();
        // The detail screen fills seasonEpisodes from the server after setup returns, so the test
        // waits for it before clicking an episode.
        Screens.await(() -> !details.seasonEpisodes.isEmpty());
        details.episodeList.performItemClick(null, 0, 0);
        details.episodeList.performItemClick(null, 0, 0);
        select(screen, 2);
        assertEquals(Arrays.asList("Bakery Days"), names(screen));
        // In the Recent row a long press gives another dialog, whose recent_btnyes takes the
        // series out of Recent and leaves the row empty.
        screen.seriesGrid.getOnItemLongClickListener().onItemLongClick(screen.seriesGrid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.recent_btnyes).performClick();
        assertTrue(screen.seriesList.isEmpty());

        select(screen, 3);
        // Drains the intents already started for a result, so the next one read is the one the
        // grid click starts.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screen's own start
        }
        screen.seriesGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7274, detail.requestCode);
        assertEquals("com.lorvirio.obiproplay.TvSeriesM3uDetailActivity", detail.intent.getComponent().getClassName());
        assertEquals("301", detail.intent.getStringExtra("series_stream_id"));
        assertEquals("Harbor Lights", detail.intent.getStringExtra("seriesName"));

        // The result handler reads the chosen series id, the saved season and episode, and the
        // playback position. Season "1" and episode "2" give the S01E02 label, and position 300 of
        // 1200 under key "30112" gives 300 / 1200 = 0.25, shown as seek progress 25.
        screen.seriesId = "301";
        context.getSharedPreferences("episode_index", 0).edit().putString("301_season", "1").putString("301_episode", "2").commit();
        new PlaybackStore(context).save("30112", 300, 1200);
        shadowOf(screen).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.seekContainer.getVisibility());
        assertEquals("S01E02", screen.seasonEpisodeLabel.getText().toString());
        assertEquals(25, screen.seekBar.getProgress());
    }
}
