/*
 * Robolectric tests of the movie detail screen and the movie player it starts. detailIntent walks
 * from Home's second tile into MoviesOneActivity and selects group 3. It clicks the first movie
 * and captures the intent the browser starts for a result once get_vod_info has answered. The
 * tests build MoviesOneSingleActivity from that intent and check the shown fields, the resume
 * progress taken from PlaybackStore and the player intent for each player preference. They also
 * check that the player stores its position when it is paused and stopped, and again when it
 * finishes.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.AppConfig;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.IptvServer;
import storage.FavoritesStore;
import storage.PlaybackStore;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailAndPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = Screens.iptv(context);
        // Screens.tv is called in addition to starting the server. Here Home's second tile is
        // built straight into MoviesOneActivity, whereas MoviesMobileActivityTest, which skips
        // this call, asserts MoviesMobileActivity.
        Screens.tv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    // Home loads the content, the TV browser's click on the first movie asks get_vod_info
    private Intent detailIntent() throws Exception {
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        MoviesOneActivity browser = Robolectric.buildActivity(MoviesOneActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Leaving touch mode makes setSelection move a real selection, as a remote would, so the
        // group's movies load.
        browser.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        browser.groupList.setSelection(3);
        Screens.await(() -> browser.groupLoaded);
        // Draining the earlier starts ensures the peek below can only see the intent fired by the
        // movie click.
        while (shadowOf(browser).getNextStartedActivityForResult() != null) {
            // the browser's own start
        }
        browser.movieGrid.performItemClick(null, 0, 0);
        // The click waits for get_vod_info before starting the detail screen, so the start is
        // polled rather than read at once.
        Screens.await(() -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        return shadowOf(browser).getNextStartedActivityForResult().intent;
    }

    @Test
    public void detailShowsTheMovieAndPlaysItWithEveryPlayerChoice() throws Exception {
        // A saved position of 1000 out of 4000 is 25 percent, the progress asserted below.
        new PlaybackStore(context).save("Night Run", 1000, 4000);
        MoviesOneSingleActivity detail = Robolectric.buildActivity(MoviesOneSingleActivity.class, detailIntent()).setup().get();
        assertEquals("Night Run", detail.titleView.getText().toString());
        assertEquals("A. Director", detail.directorView.getText().toString());
        // The tolerance of 0.3 allows for the rating bar rounding to its steps.
        assertEquals(3.7f, detail.ratingBar.getRating(), 0.3f);
        assertEquals(25, detail.progressBar.getProgress());

        // Each of the three player preferences is expected to open ExoNewMoviesPlayerActivity with
        // request code 99 and the same stream URL.
        for (String choice : new String[]{"vodijkplayer", "vodexoplayer", "vodvlcplayer"}) {
            context.getSharedPreferences("playerPreferences", 0).edit().putString("appplayer", choice).commit();
            detail.playButton.performClick();
            ShadowActivity.IntentForResult play = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals(99, play.requestCode);
            assertEquals(ExoNewMoviesPlayerActivity.class.getName(), play.intent.getComponent().getClassName());
            assertEquals(iptv.url() + "/movie/demo/demo-pass/201.mp4", play.intent.getStringExtra("url"));
        }
        // Playing records the server URL followed by stream id 201 in FavoritesStore.
        assertTrue(new FavoritesStore(context).getAll().contains(AppConfig.serverUrl + "201"));
    }

    @Test
    public void leavingThePlayerStoresWhereTheMovieWasLeft() throws Exception {
        MoviesOneSingleActivity detail = Robolectric.buildActivity(MoviesOneSingleActivity.class, detailIntent()).setup().get();
        // With no saved position for this movie, the progress row stays hidden.
        assertEquals(View.GONE, detail.progressLayout.getVisibility());
        detail.playButton.performClick();
        Intent play = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActivityController<ExoNewMoviesPlayerActivity> controller = Robolectric.buildActivity(ExoNewMoviesPlayerActivity.class, play).setup();
        ExoNewMoviesPlayerActivity player = controller.get();
        Screens.await(() -> iptv.streams.contains("/movie/demo/demo-pass/201.mp4"));
        assertEquals("Night Run", ((TextView) player.findViewById(R.id.player_title)).getText().toString());

        // the remote's centre pauses and resumes
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The first centre press clears playWhenReady and the second sets it again.
        assertFalse(player.player.getPlayWhenReady());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player.player.getPlayWhenReady());

        // leaving by Home stops the player without finishing it
        player.player.seekTo(60000);
        controller.pause().stop();
        // Pausing and stopping must save the 60000 ms position, which PlaybackStore returns as a
        // string.
        assertEquals("60000", new PlaybackStore(context).getPosition("Night Run"));
        assertFalse(player.player.getPlayWhenReady());
        controller.restart().resume();
        assertTrue(player.player.getPlayWhenReady());

        player.player.seekTo(90000);
        // Finishing must save the latest position and leave the stream id in the static
        // pendingStreamId.
        player.finish();
        assertEquals("90000", new PlaybackStore(context).getPosition("Night Run"));
        assertEquals("201", MoviesOneSingleActivity.pendingStreamId);

        // Delivering RESULT_OK to the detail screen must reveal the progress row now that a
        // position is saved.
        shadowOf(detail).receiveResult(play, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, detail.progressLayout.getVisibility());
    }
}
