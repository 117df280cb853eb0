package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import app.ui.FavouritesStore;
import app.ui2.CardItem;
import app.ui2.PM3uMoviesDetailFragment;

import com.lorvirio.obiproplay.PremiumMovies.MovieDetailsCallback;
import com.lorvirio.obiproplay.PremiumMovies.PM3uMoviesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;

import java.util.Arrays;

import models.Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

import storage.FavouritesManager;
import storage.PlaybackStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumMoviesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = Screens.iptv(context);
        Screens.mapHttpsTo(iptv);
        Screens.tv(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    @Test
    public void theModernHomeOpensTheMovieGridWithDetailsProgressAndFavourites() throws Exception {
        context.getSharedPreferences("ltt_pref_file", 0).edit().putString("ltt_key", "ltt_set_modern").commit();
        new PlaybackStore(context).save("Night Run", 1800000, 6000000);
        HomeActivity home = Screens.home();
        home.secondTile.performClick();
        XPremiumM3uMoviesActivity grid = Robolectric.buildActivity(XPremiumM3uMoviesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(4, grid.movieList.size());
        Movie nightRun = Movie.moviesById.get("201");
        grid.select(nightRun);
        Screens.await(() -> grid.pendingItems.isEmpty());
        assertEquals("1hr 42min", grid.durationText.getText().toString());
        assertEquals("2021", grid.yearText.getText().toString());

        grid.open(nightRun);
        Screens.await(() -> !grid.animating);
        assertEquals(30, grid.progressBar.getProgress());
        assertEquals("1hr 10m remaining", grid.timeLeftText.getText().toString());
        grid.favoriteIcon.performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        grid.findViewById(R.id.premium_favourites).performClick();
        assertEquals(1, grid.movieList.size());

        grid.select(Movie.moviesById.get("204"));
        grid.favoriteIcon.performClick();
        assertEquals("Favourites are locked for this category", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavouritesManager(context).getAll().size());

        grid.select(nightRun);
        grid.findViewById(R.id.premium_open).performClick();
        assertEquals(PM3uMoviesDetailActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(nightRun, FavouritesStore.selectedMovie);
    }

    @Test
    public void aRejectedReplyHidesTheLogoAndAReplyForAnEarlierMovieAsksAgain() throws Exception {
        Screens.home();
        XPremiumM3uMoviesActivity grid = Robolectric.buildActivity(XPremiumM3uMoviesActivity.class).setup().get();
        grid.currentItem = Movie.moviesById.get("201");
        grid.logoView.setVisibility(View.VISIBLE);
        new MovieDetailsCallback(grid, "").onResponse("<!doctype html><html></html>");
        assertEquals(View.GONE, grid.logoView.getVisibility());

        new MovieDetailsCallback(grid, "").onResponse("{\"runtime\": 45}");
        assertEquals("45m", grid.durationText.getText().toString());

        grid.pendingItems.addAll(Arrays.asList("Night Run", "Iron Harbor"));
        new MovieDetailsCallback(grid, "").onResponse("{}");
        Screens.await(() -> "2021".equals(grid.yearText.getText().toString()));
    }

    @Test
    public void theDetailsShowTmdbRowsAndPlayTheMovie() throws Exception {
        Screens.home();
        FavouritesStore.selectedMovie = Movie.moviesById.get("201");
        PM3uMoviesDetailActivity host = Robolectric.buildActivity(PM3uMoviesDetailActivity.class).setup().get();
        PM3uMoviesDetailFragment fragment = (PM3uMoviesDetailFragment) host.getSupportFragmentManager().findFragmentByTag("PM3uMoviesDetailFragment");
        Screens.await(() -> fragment.castAdapter.size() > 0);
        assertEquals("Action", fragment.detailFields.get("genre"));
        assertEquals("01:42:00", fragment.detailFields.get("minutes"));
        assertEquals("The city never waits.", fragment.detailFields.get("tagline"));
        assertEquals("A. Actor", ((CardItem) fragment.castAdapter.get(0)).title);
        assertEquals(3, fragment.actionsAdapter.size());

        fragment.onItemClicked(null, fragment.actionsAdapter.get(1), null, null);
        assertEquals("night-run-trailer", shadowOf(host).getNextStartedActivity().getStringExtra("trailer"));
        fragment.onItemClicked(null, fragment.actionsAdapter.get(0), null, null);
        assertEquals(iptv.url() + "/movie/demo/demo-pass/201.mp4", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }
}
