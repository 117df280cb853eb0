package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.ui.FavouritesStore;
import app.ui2.CardItem;
import app.ui2.PM3uMoviesDetailFragment;

import com.lorvirio.obiproplay.PremiumMovies.PM3uMoviesDetailActivity;

import models.Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.IptvServer;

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
