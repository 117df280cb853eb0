/*
 * Drives one series from the TV browser through its detail screen into the player and back,
 * checking what each screen shows and which intent it passes on. Each activity is built by hand
 * from the intent the one before it recorded, so the steps run in a fixed order: home tile,
 * browser, detail, player, result back to the browser, then the trailer page. The IptvServer
 * serves the catalogue and keeps the stream paths it was asked for in its streams field, which the
 * test polls through Screens.await.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.IptvServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        // Both helpers run before each test, but only the server is kept, so that stopServer can
        // stop it afterwards.
        iptv = Screens.iptv(context);
        Screens.tv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    /**
     * Builds the row view from the adapter and passes position as both position and id, so the
     * list's item-click listener runs as it would for a real tap; position must be within the
     * adapter's count.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void anEpisodePlaysAndTheBrowserShowsItsResumeBar() throws Exception {
        HomeActivity home = Screens.home();
        home.thirdTile.performClick();
        TvSeriesOneActivity browser = Robolectric.buildActivity(TvSeriesOneActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Takes the browser window out of touch mode before the selections that follow are made.
        browser.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        // Selecting row 4 of the category list starts loading its series, and the test waits on
        // spinnerShown before going on.
        browser.channelList.setSelection(4);
        Screens.await(() -> browser.spinnerShown);
        // Drains every activity the browser started for result by itself, so the next one read is
        // the detail screen opened by the grid click.
        while (shadowOf(browser).getNextStartedActivityForResult() != null) {
            // the browser's own start
        }
        browser.seriesGrid.setSelection(0);
        // The selection listener is also called directly for item 0, which sets seriesId; the test
        // then waits for it to become 302.
        browser.seriesGrid.getOnItemSelectedListener().onItemSelected(browser.seriesGrid, null, 0, 0);
        Screens.await(() -> "302".equals(browser.seriesId));
        browser.seriesGrid.performItemClick(null, 0, 0);
        // open is kept because the browser later receives its result for this same intent.
        ShadowActivity.IntentForResult open = shadowOf(browser).getNextStartedActivityForResult();
        TvSeriesM3uDetailActivity detail = Robolectric.buildActivity(TvSeriesM3uDetailActivity.class, open.intent).setup().get();
        Screens.await(() -> detail.seasonList.getAdapter() != null);
        // The series has two seasons, and the episode list starts on the first one.
        assertEquals(2, detail.seasonList.getAdapter().getCount());
        assertEquals("Flat Share S01E01", detail.episodeList.getAdapter().getItem(0));

        // Tapping row 1, the second season, switches the episode list to season two.
        tap(detail.seasonList, 1);
        assertEquals("Flat Share S02E01", detail.episodeList.getAdapter().getItem(0));
        tap(detail.episodeList, 0);
        Intent play = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The play URL is the server URL followed by /series/, the account name, the password and
        // the episode id with its extension.
        assertEquals(iptv.url() + "/series/demo/demo-pass/421.mkv", play.getStringExtra("url"));

        ExoNewMoviesPlayerActivity player = Robolectric.buildActivity(ExoNewMoviesPlayerActivity.class, play).setup().get();
        // Waits until the player has requested the stream from the server before seeking to 60
        // seconds and closing both screens.
        Screens.await(() -> iptv.streams.contains("/series/demo/demo-pass/421.mkv"));
        player.player.seekTo(60000);
        player.finish();
        detail.finish();

        // Delivering RESULT_OK for the detail request makes the browser show its resume bar
        // labelled with the episode just played, S02E01.
        shadowOf(browser).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, browser.seekContainer.getVisibility());
        assertEquals("S02E01", browser.seasonEpisodeLabel.getText().toString());

        // The trailer button of the detail screen starts a page whose WebView loads the series'
        // YouTube watch URL.
        detail.findViewById(R.id.series_trailer).performClick();
        Intent trailer = shadowOf(detail).getNextStartedActivity();
        YoutubeTrailerActivity page = Robolectric.buildActivity(YoutubeTrailerActivity.class, trailer).setup().get();
        assertEquals("https://www.youtube.com/watch?v=flat-share-trailer", shadowOf(page.webView).getLastLoadedUrl());
    }
}
