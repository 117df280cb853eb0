/*
 * Robolectric tests of MoviesMobileActivity, the phone movie browser opened from Home's second
 * tile. Each test starts an IptvServer and opens the screen, which first lists Night Run and Iron
 * Harbor. It then taps category rows, long-presses grid items for the favourite and delete
 * dialogs, searches, sorts, and passes the parental password gate. In this catalogue category
 * position 0 lists all four movies, 1 the favourites, 2 the entries in favoritesStore, 4 a
 * category holding Second Breakfast and 5 the adult category. The last test follows a movie into
 * MoviesM3uDetailActivity and from there into the player.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.Movie;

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

@RunWith(RobolectricTestRunner.class)
public class MoviesMobileActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = Screens.iptv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    // Home loads the account's content and its Movies tile opens the phone browser
    private MoviesMobileActivity open() throws Exception {
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        // Without Screens.tv, the second tile opens the phone browser.
        assertEquals(MoviesMobileActivity.class.getName(), tile.getComponent().getClassName());
        return Robolectric.buildActivity(MoviesMobileActivity.class, tile).setup().get();
    }

    private static void tap(MoviesMobileActivity screen, int group) {
        ListView list = screen.categoryList;
        // The row view comes from the adapter, so click listeners that read the clicked view get a
        // real row; the position is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(group, null, list), group, group);
    }

    private static List<String> names(MoviesMobileActivity screen) {
        List<String> names = new ArrayList<>();
        for (Movie movie : screen.movies) {
            names.add(movie.name);
        }
        return names;
    }

    @Test
    public void browsesCategoriesFavouritesAndRecent() throws Exception {
        MoviesMobileActivity screen = open();
        assertEquals(Arrays.asList("Night Run", "Iron Harbor"), names(screen));
        tap(screen, 4);
        assertEquals(Arrays.asList("Second Breakfast"), names(screen));
        tap(screen, 0);
        // Position 0 gathers every movie in the catalogue.
        assertEquals(4, screen.movies.size());

        // the info panel of the focused movie, from get_vod_info
        screen.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        screen.movieGrid.setSelection(1);
        // setSelection does not call the selection listener here, so the test calls it directly;
        // the info then arrives asynchronously from get_vod_info.
        screen.movieGrid.getOnItemSelectedListener().onItemSelected(screen.movieGrid, null, 1, 1);
        TextView plot = screen.findViewById(R.id.textviewMovieDescription);
        Screens.await(() -> "Dock workers stand up to a smuggling ring.".contentEquals(plot.getText()));
        assertEquals("2019-11-20", ((TextView) screen.findViewById(R.id.textviewMovieYear)).getText().toString());
        assertEquals("Action", ((TextView) screen.findViewById(R.id.textviewGenres)).getText().toString());

        // Position 2 of the four-movie list is Second Breakfast; OK in the long-press dialog adds
        // it to the favourites and shows a toast.
        screen.movieGrid.getOnItemLongClickListener().onItemLongClick(screen.movieGrid, null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.adialog_btnOK).performClick();
        assertEquals(context.getString(R.string.favourites_added), ShadowToast.getTextOfLatestToast());
        tap(screen, 1);
        assertEquals(Arrays.asList("Second Breakfast"), names(screen));

        // Entries are keyed by the server URL followed by the stream id; adding "202" makes Iron
        // Harbor appear under position 2.
        screen.favoritesStore.add(AppConfig.serverUrl + "202");
        tap(screen, 2);
        assertEquals(Arrays.asList("Iron Harbor"), names(screen));
        screen.movieGrid.getOnItemLongClickListener().onItemLongClick(screen.movieGrid, null, 0, 0);
        // Delete in the long-press dialog removes the entry, and the shown list empties.
        ShadowDialog.getLatestDialog().findViewById(R.id.adialog_btnDelete).performClick();
        assertTrue(screen.movies.isEmpty());
    }

    @Test
    public void aMovieWithAnEmptyRatingStillGetsItsInfo() throws Exception {
        // Blanks the rating of Iron Harbor, the second stream in the first vod group, to check
        // that its info still loads.
        iptv.catalogue.getJSONArray("vod").getJSONObject(0).getJSONArray("streams").getJSONObject(1).put("rating", "");
        MoviesMobileActivity screen = open();
        screen.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        // Focusing the grid loads the first movie's info; DPAD_RIGHT then moves the focus to Iron
        // Harbor.
        screen.movieGrid.requestFocus();
        TextView plot = screen.findViewById(R.id.textviewMovieDescription);
        Screens.await(() -> "A courier races through the city at night.".contentEquals(plot.getText()));
        screen.movieGrid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Screens.await(() -> "Dock workers stand up to a smuggling ring.".contentEquals(plot.getText()));
        assertEquals("2019-11-20", ((TextView) screen.findViewById(R.id.textviewMovieYear)).getText().toString());
    }

    @Test
    public void anAdultCategoryAsksForTheParentalPassword() throws Exception {
        AppConfig.portalPassword = "0000";
        MoviesMobileActivity screen = open();
        tap(screen, 5);
        // The grid stays empty while the gate is open.
        assertEquals(0, screen.movieGrid.getCount());
        Dialog gate = ShadowDialog.getLatestDialog();
        EditText field = gate.findViewById(R.id.edittext_prompt_password);
        // An empty password gives the password_empty toast, a wrong one wrong_password, and the
        // right one unlocks Late Show.
        gate.findViewById(R.id.button_prompt_ok).performClick();
        assertEquals(context.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        field.setText("1111");
        gate.findViewById(R.id.button_prompt_ok).performClick();
        assertEquals(context.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        field.setText("0000");
        gate.findViewById(R.id.button_prompt_ok).performClick();
        assertEquals(Arrays.asList("Late Show"), names(screen));
    }

    @Test
    public void latestReloadsTheShownCategoryBehindItsPassword() throws Exception {
        MoviesMobileActivity screen = open();
        screen.findViewById(R.id.button_sort).performClick();
        // Sorting by latest keeps the default list's order.
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_latest).performClick();
        assertEquals(Arrays.asList("Night Run", "Iron Harbor"), names(screen));

        tap(screen, 5);
        // Cancelling leaves the adult category shown but locked.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_prompt_cancel).performClick();
        screen.findViewById(R.id.button_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_latest).performClick();
        // Re-sorting reloads the shown category, so the gate asks for the password again and the
        // list stays empty.
        assertTrue(screen.movies.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edittext_prompt_password) != null);
    }

    @Test
    public void searchSortAndOpeningAMovie() throws Exception {
        MoviesMobileActivity screen = open();
        screen.searchButton.performClick();
        // An empty keyword only shows the search_keyword_empty toast.
        assertEquals(context.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        // The search ignores case: "HARBOR" finds Iron Harbor, and the label reads "1 / 1".
        screen.searchField.setText("HARBOR");
        screen.searchButton.performClick();
        assertEquals(Arrays.asList("Iron Harbor"), names(screen));
        assertEquals("1 / 1", screen.positionLabel.getText().toString());

        tap(screen, 0);
        screen.findViewById(R.id.button_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_rating).performClick();
        // Sorting by rating puts Second Breakfast, rated 8.0, first.
        assertEquals(Arrays.asList("Second Breakfast", "Night Run", "Iron Harbor", "Late Show"), names(screen));

        // Draining the earlier starts ensures the next captured intent comes from the grid click.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screen's own start
        }
        screen.movieGrid.performItemClick(null, 0, 0);
        Screens.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        // Clicking Second Breakfast must start MoviesM3uDetailActivity with request code 7274, its
        // stream id 203 and its plot.
        assertEquals(7274, detail.requestCode);
        assertEquals(MoviesM3uDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("203", detail.intent.getStringExtra("streamId"));
        assertEquals("Two neighbours share a kitchen.", detail.intent.getStringExtra("moviePlot"));

        MoviesM3uDetailActivity m3u = Robolectric.buildActivity(MoviesM3uDetailActivity.class, detail.intent).setup().get();
        assertEquals("Second Breakfast", m3u.titleView.getText().toString());
        assertEquals("8.0", m3u.ratingView.getText().toString());
        // Play must start ExoMoviesMobilePlayerActivity with the stream URL for 203.
        m3u.playButton.performClick();
        ShadowActivity.IntentForResult play = shadowOf(m3u).getNextStartedActivityForResult();
        assertEquals(ExoMoviesMobilePlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(AppConfig.serverUrl + "/movie/demo/demo-pass/203.mp4", play.intent.getStringExtra("url"));
        // Playing also records the movie in favoritesStore, the store behind position 2's list.
        assertTrue(screen.favoritesStore.getAll().contains(AppConfig.serverUrl + "203"));
    }
}
