package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.ListRow;

import app.ui.FavouritesStore;
import app.ui2.CardItem;
import app.ui2.PM3uMoviesDetailFragment;
import app.ui2.SeriesDetailFragment;

import com.lorvirio.obiproplay.PremiumMovies.MovieDetailsCallback;
import com.lorvirio.obiproplay.PremiumMovies.PM3uMoviesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesSeasonDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uSeriesActivity;


import models.Movie;
import models.SeriesInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

import storage.FavouritesManager;
import storage.PlaybackStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {
    /**
     * The application context, whose preferences Home and the grids read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        // The server is started first because mapHttpsTo needs its URL.
        iptv = Screens.iptv(context);
        // The URL handler factory can be set only once per JVM, so the handler reads the server
        // address from a system property on each request; resetting the property points later
        // tests at their own server.
        Screens.mapHttpsTo(iptv);
        Screens.tv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    @Test
    public void theModernHomeOpensTheSeriesGridWithTmdbDetailsSearchAndTheDetailsScreen() throws Exception {
        // Modern style makes the Movies and Series tiles open the premium grids instead of the
        // classic screens.
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        HomeActivity home = Screens.home();
        home.thirdTile.performClick();
        XPremiumM3uSeriesActivity grid = Robolectric.buildActivity(XPremiumM3uSeriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(3, grid.items.size());
        grid.select(SeriesInfo.seriesById.get("302"));
        // The grid fetches details in the background; pendingItems empties once every reply has
        // been applied.
        Screens.await(() -> grid.pendingItems.isEmpty());
        assertEquals("2018", grid.yearText.getText().toString());
        assertEquals("Four people, one bathroom.", grid.tagline);
        assertEquals("Comedy", grid.genreView.getText().toString());
        assertEquals("E. Flatmate, F. Flatmate", grid.castView.getText().toString());
        // The synopsis is the tagline, a newline, then the overview.
        assertEquals("Four people, one bathroom.\nFour strangers and one bathroom.", ((TextView) grid.synopsisView).getText().toString());
        // The favourites filter is hidden on the series grid.
        assertEquals(View.GONE, grid.findViewById(R.id.premium_favourites).getVisibility());
        // The logo is an image that loads after the text, so it gets its own wait.
        Screens.await(() -> grid.logoView.getVisibility() == View.VISIBLE);

        grid.showSearch();
        View go = ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.premium_search_go);
        go.performClick();
        // An empty search shows a toast and keeps the dialog open; "flat" then narrows the grid to
        // one series.
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        grid.searchField.setText("flat");
        go.performClick();
        assertEquals(1, grid.items.size());

        grid.open(grid.items.get(0));
        assertEquals(PM3uSeriesDetailActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // Opening a series stores it as the shared selection that the detail screen reads.
        assertEquals("302", FavouritesStore.selectedSeries.seriesId);
    }

    // a TextView under view shows the text (the rows' cards are created and bound)
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        // The instanceof test in the loop condition makes any leaf that is not a TextView fall
        // through to false without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static SeriesDetailFragment details(SeriesInfo series) throws Exception {
        // The selection is set before the host is built because the detail fragment reads it when
        // it is created.
        FavouritesStore.selectedSeries = series;
        // The window is shown so leanback's entrance transitions can finish and the rows bind.
        PM3uSeriesDetailActivity host = Screens.shown(Robolectric.buildActivity(PM3uSeriesDetailActivity.class).setup());
        return (SeriesDetailFragment) host.getSupportFragmentManager().findFragmentByTag("PM3uSeriesDetailFragment");
    }

    @Test
    public void theDetailsShowTmdbRowsAndASeasonsEpisodePlays() throws Exception {
        // Home loads the catalogue that fills seriesById.
        Screens.home();
        SeriesDetailFragment fragment = details(SeriesInfo.seriesById.get("302"));
        // Cast arrives with the TMDB reply, so it marks the end of loading.
        Screens.await(() -> fragment.castAdapter.size() > 0);
        assertEquals("Comedy", fragment.detailFields.get("genre"));
        assertEquals("Four people, one bathroom.", fragment.tagline);
        assertEquals("E. Flatmate", ((CardItem) fragment.castAdapter.get(0)).title);
        assertEquals("Season 2", ((CardItem) fragment.seasonsAdapter.get(1)).title);
        assertEquals(1, fragment.trailersAdapter.size());
        // With a TMDB id there are three actions; action 1 is the trailer and action 0 opens the
        // seasons.
        assertEquals(3, fragment.actionsAdapter.size());
        assertEquals("Seasons", ((ListRow) fragment.rowsAdapter.get(1)).getHeaderItem().getName());
        fragment.setSelectedPosition(1, false);
        // The fake clock is advanced until the selected row's cards are bound and show their
        // titles.
        Screens.settle(() -> shows(fragment.getView(), "Season 2"));
        fragment.setSelectedPosition(2, false);
        Screens.settle(() -> shows(fragment.getView(), "E. Flatmate"));

        fragment.onItemClicked(null, fragment.actionsAdapter.get(1), null, null);
        Intent trailer = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("flat-share-trailer", trailer.getStringExtra("trailer"));

        fragment.onItemClicked(null, fragment.actionsAdapter.get(0), null, null);
        Intent seasons = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("Four people, one bathroom.", seasons.getStringExtra("tagline"));
        PM3uSeriesSeasonDetailActivity season = Robolectric.buildActivity(PM3uSeriesSeasonDetailActivity.class, seasons).setup().get();
        ListView seasonList = season.findViewById(R.id.season_list);
        // Position 1 is Season 2; its first episode is then played.
        seasonList.performItemClick(null, 1, 1);
        season.episodeList.performItemClick(null, 0, 0);
        Intent play = shadowOf(season).getNextStartedActivity();
        // The stream URL is built from the playlist server, the demo credentials and the episode
        // id with its extension.
        assertEquals(iptv.url() + "/series/demo/demo-pass/421.mkv", play.getStringExtra("url"));
    }

    @Test
    public void withoutATmdbIdTheServersDetailsStandAndNoTrailerIsOffered() throws Exception {
        Screens.home();
        SeriesDetailFragment fragment = details(SeriesInfo.seriesById.get("301"));
        // An empty TMDB id means details come only from the server.
        Screens.await(() -> "".equals(fragment.tmdbId));
        assertEquals("Drama", fragment.detailFields.get("genre"));
        // With two actions, the one at index 1 has id 3, and no cast row is filled.
        assertEquals(2, fragment.actionsAdapter.size());
        assertEquals(3L, ((Action) fragment.actionsAdapter.get(1)).getId());
        assertEquals(0, fragment.castAdapter.size());
        // Seasons are still read from the server and keyed by number.
        assertTrue(FavouritesStore.seasonsMap.containsKey(1));
    }

    @Test
    public void theModernHomeOpensTheMovieGridWithDetailsProgressAndFavourites() throws Exception {
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        // 1800000 of 6000000 ms is 30 percent watched; the 4200000 ms left is 70 minutes, shown as
        // "1hr 10m remaining".
        new PlaybackStore(context).save("Night Run", 1800000, 6000000);
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        XPremiumM3uMoviesActivity grid = Robolectric.buildActivity(XPremiumM3uMoviesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(4, grid.movieList.size());
        Movie nightRun = Movie.moviesById.get("201");
        grid.select(nightRun);
        Screens.await(() -> grid.pendingItems.isEmpty());
        // 102 minutes of runtime shows as "1hr 42min".
        assertEquals("1hr 42min", grid.durationText.getText().toString());
        assertEquals("2021", grid.yearText.getText().toString());

        grid.open(nightRun);
        // Opening a movie runs an animation, and the progress and favourite views are checked only
        // after it ends.
        Screens.await(() -> !grid.animating);
        assertEquals(30, grid.progressBar.getProgress());
        assertEquals("1hr 10m remaining", grid.timeLeftText.getText().toString());
        grid.favoriteIcon.performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        // The favourites filter narrows the grid to the one saved movie.
        grid.findViewById(R.id.premium_favourites).performClick();
        assertEquals(1, grid.movieList.size());

        grid.select(Movie.moviesById.get("204"));
        grid.favoriteIcon.performClick();
        // Movie 204's category refuses favourites, so the saved count stays at 1.
        assertEquals("Favourites are locked for this category", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavouritesManager(context).getAll().size());

        grid.select(nightRun);
        grid.findViewById(R.id.premium_open).performClick();
        // premium_open starts the detail screen with Night Run as the shared selection.
        assertEquals(PM3uMoviesDetailActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(nightRun, FavouritesStore.selectedMovie);
    }

    // The movie grid from Home's Movies tile (modern style), its posters laid out and focusable
    private XPremiumM3uMoviesActivity movieGrid() throws Exception {
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        XPremiumM3uMoviesActivity grid = Robolectric.buildActivity(XPremiumM3uMoviesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Out of touch mode, requestFocus on a poster takes effect as it would with a remote.
        grid.getWindow().getDecorView().getViewRootImpl().touchModeChanged(false);
        // The four posters must be laid out before focus can move over them.
        Screens.await(() -> grid.contentView.getChildCount() == 4);
        return grid;
    }

    @Test
    public void aQuickMoveOverThePostersShowsTheFocusedOnesDetails() throws Exception {
        // The catalogue is changed before the grid loads it, which gives the second vod entry's
        // first stream a TMDB id too.
        iptv.catalogue.getJSONArray("vod").getJSONObject(1).getJSONArray("streams").getJSONObject(0).put("tmdb", "9203");
        XPremiumM3uMoviesActivity grid = movieGrid();
        grid.contentView.getChildAt(0).requestFocus();
        grid.contentView.getChildAt(1).requestFocus();
        grid.contentView.getChildAt(2).requestFocus();
        Screens.await(() -> "2023".equals(grid.yearText.getText().toString()));
        // Focus moves over three posters without waiting. Once every pending reply is in, only the
        // last poster's details must show (2023, Second Breakfast, 1hr 30min, Comedy), not an
        // earlier one's.
        Screens.await(() -> grid.pendingItems.isEmpty());
        assertEquals("Second Breakfast", grid.titleText.getText().toString());
        assertEquals("1hr 30min", grid.durationText.getText().toString());
        assertEquals("Comedy", grid.genreView.getText().toString());
    }

    @Test
    public void aMovieWithoutDetailsShowsNoYearOrRunningTimeOfAnother() throws Exception {
        XPremiumM3uMoviesActivity grid = movieGrid();
        grid.contentView.getChildAt(0).requestFocus();
        // The first poster's year is awaited so there is an earlier value that must not carry
        // over.
        Screens.await(() -> "2021".equals(grid.yearText.getText().toString()));
        grid.contentView.getChildAt(1).requestFocus();
        // The second poster has no details, so year and running time are cleared instead of
        // keeping 2021.
        assertEquals("", grid.yearText.getText().toString());
        assertEquals("", grid.durationText.getText().toString());
    }

    @Test
    public void aRejectedReplyHidesTheLogoAndARuntimeShowsInMinutes() throws Exception {
        Screens.home();
        XPremiumM3uMoviesActivity grid = Robolectric.buildActivity(XPremiumM3uMoviesActivity.class).setup().get();
        // The callback writes into the grid's current item, so one is set by hand on a grid built
        // without an intent.
        grid.currentItem = Movie.moviesById.get("201");
        grid.logoView.setVisibility(View.VISIBLE);
        // A reply that is not JSON hides the logo.
        new MovieDetailsCallback(grid, "").onResponse("<!doctype html><html></html>");
        assertEquals(View.GONE, grid.logoView.getVisibility());

        new MovieDetailsCallback(grid, "").onResponse("{\"runtime\": 45}");
        // A runtime under an hour shows as bare minutes: 45 gives "45m".
        assertEquals("45m", grid.durationText.getText().toString());
    }

    @Test
    public void theDetailsShowTmdbRowsAndPlayTheMovie() throws Exception {
        Screens.home();
        // The selection is set before the host is built, since the fragment reads it on creation.
        FavouritesStore.selectedMovie = Movie.moviesById.get("201");
        PM3uMoviesDetailActivity host = Robolectric.buildActivity(PM3uMoviesDetailActivity.class).setup().get();
        PM3uMoviesDetailFragment fragment = (PM3uMoviesDetailFragment) host.getSupportFragmentManager().findFragmentByTag("PM3uMoviesDetailFragment");
        Screens.await(() -> fragment.castAdapter.size() > 0);
        assertEquals("Action", fragment.detailFields.get("genre"));
        // The same 102-minute runtime shows here as "01:42:00".
        assertEquals("01:42:00", fragment.detailFields.get("minutes"));
        assertEquals("The city never waits.", fragment.detailFields.get("tagline"));
        assertEquals("A. Actor", ((CardItem) fragment.castAdapter.get(0)).title);
        assertEquals(3, fragment.actionsAdapter.size());

        fragment.onItemClicked(null, fragment.actionsAdapter.get(1), null, null);
        assertEquals("night-run-trailer", shadowOf(host).getNextStartedActivity().getStringExtra("trailer"));
        fragment.onItemClicked(null, fragment.actionsAdapter.get(0), null, null);
        // Action 0 plays the stream: the server URL, the demo credentials, then the stream id and
        // its mp4 extension.
        assertEquals(iptv.url() + "/movie/demo/demo-pass/201.mp4", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }
}
