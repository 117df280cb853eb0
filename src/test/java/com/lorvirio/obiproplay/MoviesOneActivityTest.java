package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.FavouritesStore;

import database.BlockedCategoryStore;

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
public class MoviesOneActivityTest {
    /**
     * The application context, so preferences written here are the same files the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        Screens.tv(context);
        iptv = Screens.iptv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    // Home loads the account's content, its Movies tile opens the browser, which shows row 3
    private MoviesOneActivity open() throws Exception {
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        // Robolectric records the intent but does not start the activity; the browser is built
        // from this intent at the next step so it gets whatever Home put in it.
        android.content.Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(MoviesOneActivity.class.getName(), tile.getComponent().getClassName());
        MoviesOneActivity screen = Robolectric.buildActivity(MoviesOneActivity.class, tile).setup().get();
        // a TV remote: the window is out of touch mode, so list selections take effect
        screen.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        // Row 3 is Action both with and without Comedy blocked, so every test starts with Night
        // Run and Iron Harbor listed.
        screen.groupList.setSelection(3);
        Screens.await(() -> screen.groupLoaded);
        return screen;
    }

    private static void select(MoviesOneActivity screen, int group) throws Exception {
        ListView list = screen.groupList;
        // The row view comes from the adapter, and the group index is passed as both the position
        // and the id.
        list.performItemClick(list.getAdapter().getView(group, null, list), group, group);
        Screens.await(() -> screen.groupLoaded);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // The list is static, so it can be read without holding the screen.
        for (Movie movie : MoviesOneActivity.movies) {
            names.add(movie.name);
        }
        return names;
    }

    @Test
    public void groupsListTheAccountsCategoriesWithoutHiddenOnes() throws Exception {
        // The config is loaded first so the account key exists when the blocked name is built from
        // it.
        AppConfig.load(context);
        new BlockedCategoryStore(context).blockCategory(AppConfig.accountKey + "Comedy", "movieptable");
        MoviesOneActivity screen = open();
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < screen.groupList.getAdapter().getCount(); i++) {
            groups.add(screen.groupList.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("All", "Favourites", "Recent", "Action", "Adults 18+"), groups);
        assertEquals(Arrays.asList("Night Run", "Iron Harbor"), names());
        select(screen, 0);
        // All holds 3 movies here but 4 in the sorting test, so the blocked group's movies are
        // also left out of All.
        assertEquals(3, MoviesOneActivity.movies.size());
        assertEquals("1 / 3", screen.pageCounter.getText().toString());
        // The label has two spaces on each side of the bar.
        assertEquals("Group  |  All", screen.groupLabel.getText().toString());
    }

    @Test
    public void anAdultCategoryAsksForTheParentalPassword() throws Exception {
        AppConfig.portalPassword = "0000";
        MoviesOneActivity screen = open();
        // Row 5 is the adult group; nothing loads until the password is given.
        select(screen, 5);
        assertTrue(MoviesOneActivity.movies.isEmpty());
        Dialog gate = ShadowDialog.getLatestDialog();
        EditText field = gate.findViewById(R.id.editTextField);
        // The checks run in order: empty input gives the invalid-input toast, a wrong value gives
        // the invalid-password toast, and only 0000 loads Late Show and closes the gate.
        gate.findViewById(R.id.okButton).performClick();
        assertEquals(context.getString(R.string.toast_invalid_input), ShadowToast.getTextOfLatestToast());
        field.setText("1234");
        gate.findViewById(R.id.okButton).performClick();
        assertEquals(context.getString(R.string.toast_invalid_password), ShadowToast.getTextOfLatestToast());
        field.setText("0000");
        gate.findViewById(R.id.okButton).performClick();
        assertEquals(Arrays.asList("Late Show"), names());
        assertFalse(gate.isShowing());

        // the latest sort reloads an adult group behind the password too
        select(screen, 5);
        // The second gate is cancelled, which leaves the list empty; the Latest sort must then ask
        // again rather than list the adult movies.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        screen.menuButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sort_latest_check_no).performClick();
        assertTrue(MoviesOneActivity.movies.isEmpty());
    }

    @Test
    public void theFocusedMovieFillsTheInfoPanelWithItsResumeBar() throws Exception {
        // Positions and durations are stored as strings keyed by movie name; 1500 of 6000 is the
        // 25 percent the bar must show.
        context.getSharedPreferences("playback_positions", 0).edit().putString("Iron Harbor", "1500").commit();
        context.getSharedPreferences("playback_durations", 0).edit().putString("Iron Harbor", "6000").commit();
        MoviesOneActivity screen = open();
        screen.movieGrid.setSelection(1);
        // The selection listener is also called by hand, with position 1 (Iron Harbor) as both
        // position and id.
        screen.movieGrid.getOnItemSelectedListener().onItemSelected(screen.movieGrid, null, 1, 1);
        // Details fill in after a request, so the genre is the signal that the panel is done.
        Screens.await(() -> "Action".contentEquals(screen.genreView.getText()));
        assertEquals("Iron Harbor", screen.titleView.getText().toString());
        assertEquals("2019-11-20", screen.yearView.getText().toString());
        assertEquals(3.05f, screen.ratingBar.getRating(), 0.3f);
        assertEquals(25, screen.progressBar.getProgress());
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // Position 1 of the group's two movies gives "2 / 2".
        assertEquals("2 / 2", screen.pageCounter.getText().toString());
    }

    @Test
    public void aClickedMovieOpensItsDetailsForResult() throws Exception {
        MoviesOneActivity screen = open();
        // Each call removes one recorded start, so the loop clears out earlier starts and the next
        // one found is the click's.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screen's own start
        }
        screen.movieGrid.performItemClick(null, 0, 0);
        // peek leaves the entry in place for the get that follows.
        Screens.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7274, detail.requestCode);
        assertEquals("com.lorvirio.obiproplay.MoviesOneSingleActivity", detail.intent.getComponent().getClassName());
        assertEquals("201", detail.intent.getStringExtra("streamId"));
        assertEquals("A. Director", detail.intent.getStringExtra("movieDirector"));
        assertEquals("mp4", detail.intent.getStringExtra("streamExt"));
        assertEquals("Night Run", FavouritesStore.selectedMovie.name);
    }

    @Test
    public void favouritesAndRecentAreKeptAndRemoved() throws Exception {
        MoviesOneActivity screen = open();
        screen.movieGrid.getOnItemLongClickListener().onItemLongClick(screen.movieGrid, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add", ((TextView) dialog.findViewById(R.id.add_favourite_button)).getText().toString());
        dialog.findViewById(R.id.add_favourite_button).performClick();
        // The manager keys a favourite by server URL plus stream id, while the shared id set holds
        // the bare id.
        assertEquals(Arrays.asList(AppConfig.serverUrl + "202"), MoviesOneActivity.favouritesManager.getAll());
        assertTrue(FavouritesStore.favouriteIds.contains("202"));

        select(screen, 1);
        assertEquals(Arrays.asList("Iron Harbor"), names());
        screen.movieGrid.getOnItemLongClickListener().onItemLongClick(screen.movieGrid, null, 0, 0);
        // The same dialog button now removes the favourite, so the Favourites group empties.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_favourite_button).performClick();
        assertTrue(MoviesOneActivity.movies.isEmpty());
        assertTrue(MoviesOneActivity.favouritesManager.getAll().isEmpty());

        screen.favoritesStore.add(AppConfig.serverUrl + "201");
        screen.favoritesStore.add(AppConfig.serverUrl + "203");
        select(screen, 2);
        // Recent lists the later addition first: 203 was added after 201.
        assertEquals(Arrays.asList("Second Breakfast", "Night Run"), names());
        screen.movieGrid.getOnItemLongClickListener().onItemLongClick(screen.movieGrid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("Night Run"), names());
    }

    @Test
    public void sortingOrdersTheGroupAndThePasswordMenuUnlocksIt() throws Exception {
        AppConfig.portalPassword = "0000";
        MoviesOneActivity screen = open();
        select(screen, 0);
        screen.menuButton.performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.sort_rating_check_no).performClick();
        assertEquals(Arrays.asList("Second Breakfast", "Night Run", "Iron Harbor", "Late Show"), names());
        // The sort dialog stays open, so each button re-sorts the same All group: rating, then A
        // to Z, then Z to A.
        sort.findViewById(R.id.sort_asc_check_no).performClick();
        assertEquals(Arrays.asList("Iron Harbor", "Late Show", "Night Run", "Second Breakfast"), names());
        sort.findViewById(R.id.sort_des_check_no).performClick();
        assertEquals(Arrays.asList("Second Breakfast", "Night Run", "Late Show", "Iron Harbor"), names());
        // The last choice is kept in preferences under this value.
        assertEquals("stb_sort_descending", context.getSharedPreferences("stb_sort_Pref", 0).getString("stb_sort_Pref_name", ""));

        select(screen, 5);
        ShadowDialog.getLatestDialog().dismiss();
        // After the adult gate is dismissed, the menu's password field offers a second way to
        // unlock the group; 9999 is refused and 0000 lists its one movie.
        screen.menuIcon.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((EditText) menu.findViewById(R.id.password_edit_text)).setText("9999");
        menu.findViewById(R.id.password_ok_button).performClick();
        assertEquals(context.getString(R.string.toast_invalid_password), ShadowToast.getTextOfLatestToast());
        ((EditText) menu.findViewById(R.id.password_edit_text)).setText("0000");
        menu.findViewById(R.id.password_ok_button).performClick();
        assertEquals(Arrays.asList("Late Show"), names());
        assertEquals("1 / 1", screen.pageCounter.getText().toString());
    }
}
