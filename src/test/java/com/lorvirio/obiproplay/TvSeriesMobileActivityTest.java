/*
 * Checks the phone series browser opened from the home Series tile: category taps, the details of
 * the focused series, the sort dialog, search, favourites, the category lists and the launch of
 * the detail screen. Categories are tapped by index in categoryList, and results are read as
 * series names from seriesList. Each test gets its own IptvServer from Screens.iptv and stops it
 * afterwards.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class TvSeriesMobileActivityTest {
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

    // Home loads the content and its Series tile opens the phone browser
    private TvSeriesMobileActivity open() throws Exception {
        HomeActivity home = Screens.home();
        home.thirdTile.performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(TvSeriesMobileActivity.class.getName(), tile.getComponent().getClassName());
        return Robolectric.buildActivity(TvSeriesMobileActivity.class, tile).setup().get();
    }

    /**
     * Builds the row view and clicks it with the group index as both position and id, so the
     * list's click listener runs as it would for a tap.
     */
    private static void tap(TvSeriesMobileActivity screen, int group) {
        ListView list = screen.categoryList;
        list.performItemClick(list.getAdapter().getView(group, null, list), group, group);
    }

    private static List<String> names(TvSeriesMobileActivity screen) {
        List<String> names = new ArrayList<>();
        for (SeriesInfo series : screen.seriesList) {
            names.add(series.name);
        }
        return names;
    }

    @Test
    public void browsesCategoriesAndShowsTheFocusedSeriesInfo() throws Exception {
        TvSeriesMobileActivity screen = open();
        // The category shown at first holds only Harbor Lights; category 4 holds Flat Share and
        // Bakery Days.
        assertEquals(Arrays.asList("Harbor Lights"), names(screen));
        tap(screen, 4);
        assertEquals(Arrays.asList("Flat Share", "Bakery Days"), names(screen));
        // Selecting grid item 1 fills in the title, plot, date and rating for Bakery Days once its
        // info arrives; the rating must be within 0.3 of 3.2.
        screen.seriesGrid.getOnItemSelectedListener().onItemSelected(screen.seriesGrid, null, 1, 1);
        Screens.await(() -> "Bakery Days".contentEquals(screen.titleView.getText()));
        assertEquals("A bakery opens at dawn.", screen.plotView.getText().toString());
        assertEquals("2021-06-01", screen.ageView.getText().toString());
        assertEquals(3.2f, screen.ratingBar.getRating(), 0.3f);
    }

    @Test
    public void latestKeepsTheShownCategoryAndASearchLeavesTheFavourites() throws Exception {
        TvSeriesMobileActivity screen = open();
        screen.findViewById(R.id.searchsettings).performClick();
        // Sorting by latest keeps the category already shown instead of changing the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.sortlatestcheck).performClick();
        assertEquals(Arrays.asList("Harbor Lights"), names(screen));

        // A search made from category 1 is followed by request code 7274 with result 0, as if the
        // detail screen had closed; the list still holds the search result, not the favourites.
        tap(screen, 1);
        screen.searchField.setText("bakery");
        screen.searchButton.performClick();
        screen.onActivityResult(7274, 0, null);
        assertEquals(Arrays.asList("Bakery Days"), names(screen));
    }

    @Test
    public void searchSortFavouritesRecentAndOpening() throws Exception {
        TvSeriesMobileActivity screen = open();
        // An empty search field gives the empty-search toast.
        screen.searchButton.performClick();
        assertEquals(context.getString(R.string.nullsearchboxerror), ShadowToast.getTextOfLatestToast());
        // The search matches part of a name regardless of case: share finds Flat Share.
        screen.searchField.setText("share");
        screen.searchButton.performClick();
        assertEquals(Arrays.asList("Flat Share"), names(screen));

        // Category 0 sorted in descending order lists all three series as Harbor Lights, Flat
        // Share, Bakery Days.
        tap(screen, 0);
        screen.findViewById(R.id.searchsettings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sortdescendingcheck).performClick();
        assertEquals(Arrays.asList("Harbor Lights", "Flat Share", "Bakery Days"), names(screen));

        // Long-pressing item 1, Flat Share, and choosing favourite makes it the only series in
        // category 1.
        screen.seriesGrid.getOnItemLongClickListener().onItemLongClick(screen.seriesGrid, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.favbtn).performClick();
        tap(screen, 1);
        assertEquals(Arrays.asList("Flat Share"), names(screen));

        // Adding the server URL followed by 301 straight into the favourites store puts Harbor
        // Lights in category 2; removing it through the long-press dialog empties that list.
        screen.favoritesStore.add(AppConfig.serverUrl + "301");
        tap(screen, 2);
        assertEquals(Arrays.asList("Harbor Lights"), names(screen));
        screen.seriesGrid.getOnItemLongClickListener().onItemLongClick(screen.seriesGrid, null, 0, 0);
        Dialog remove = ShadowDialog.getLatestDialog();
        remove.findViewById(R.id.rmvyesbtn).performClick();
        assertTrue(screen.seriesList.isEmpty());

        // Category 3 is opened and earlier starts are drained, so the grid click's intent is the
        // next one read: it opens TvSeriesMobileDetailActivity with request code 7274 and series
        // id 301.
        tap(screen, 3);
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screen's own start
        }
        screen.seriesGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7274, detail.requestCode);
        assertEquals("com.lorvirio.obiproplay.TvSeriesMobileDetailActivity", detail.intent.getComponent().getClassName());
        assertEquals("301", detail.intent.getStringExtra("series_stream_id"));
    }
}
