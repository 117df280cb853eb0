/*
 * Robolectric tests for the category-hiding screens, run against a local IPTV server that starts
 * before each test and stops after it. They tap list rows and group toggles, then check the
 * blocked entries in BlockedCategoryStore, the toast text and the row's lock marker together. A
 * blocked entry is the account key followed by the category name. Live, movie and series
 * categories go to the tables catptable, movieptable and seriesptable. Further tests check that
 * Home drops a blocked live category, and that saved categories are used when the server cannot be
 * reached.
 */
package com.lorvirio.obiproplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.ui.AppConfig;
import app.ui.FavouritesStore;

import database.BlockedCategoryStore;
import database.ContentDatabase;

import java.util.Arrays;
import java.util.Collections;

import model.CategoryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

@RunWith(RobolectricTestRunner.class)
public class HideCategoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private IptvServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = Screens.iptv(context);
        // Loads AppConfig, whose accountKey is the prefix of every expected blocked entry.
        AppConfig.load(context);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    private static void tap(ListView list, int position) {
        // Builds a fresh row view for the position and sends the click through the ListView as a
        // user tap would, passing the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tappingACategoryLocksAndUnlocksItInEachList() throws Exception {
        HideMobileCatActivity screen = Robolectric.buildActivity(HideMobileCatActivity.class).setup().get();
        Screens.await(() -> screen.seriesList.getAdapter() != null);
        BlockedCategoryStore store = new BlockedCategoryStore(context);
        ListView[] lists = {screen.liveList, screen.vodList, screen.seriesList};
        String[] tables = {"catptable", "movieptable", "seriesptable"};
        String[] names = {"Sports", "Comedy", "Drama"};
        // These indexes pick Sports and Comedy at position 1 and Drama at position 0 in their
        // lists.
        int[] positions = {1, 1, 0};
        for (int i = 0; i < 3; i++) {
            tap(lists[i], positions[i]);
            // After one tap the table holds exactly one entry, the account key plus the name, for
            // example accountKey + "Sports".
            assertEquals(Collections.singletonList(AppConfig.accountKey + names[i]), store.getCategories(tables[i]));
            assertEquals(names[i] + " category is blocked.", ShadowToast.getTextOfLatestToast());
            // Rebuilding the row through the adapter checks the lock marker the list would draw
            // now.
            assertEquals("lockit", lists[i].getAdapter().getView(positions[i], null, lists[i]).findViewById(R.id.select).getContentDescription());
            // A second tap on the same row unblocks it, so each table is empty again before the
            // next list is tried.
            tap(lists[i], positions[i]);
            assertTrue(store.getCategories(tables[i]).isEmpty());
            assertEquals(names[i] + " category is unblocked.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLiveCategoryLockedOnTheTvScreenIsListedAgainAfterHomeAndUnlockedAlone() throws Exception {
        BlockedCategoryStore store = new BlockedCategoryStore(context);
        Screens.home();
        HideCatActivity screen = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        Screens.await(() -> screen.seriesAdapter != null);
        // Rows are found by name in liveCategories, so the taps do not depend on the server's
        // order.
        tap(screen.liveList, screen.liveCategories.indexOf("Sports"));
        tap(screen.liveList, screen.liveCategories.indexOf("News"));
        assertEquals(2, store.getCategories("catptable").size());

        // Going through Home again must drop Sports from FavouritesStore's live categories, while
        // the reopened hide screen still lists it for unlocking.
        Screens.home();
        assertFalse(FavouritesStore.liveCategories.stream().anyMatch(c -> c.name.equals("Sports")));
        HideCatActivity reopened = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        Screens.await(() -> reopened.seriesAdapter != null);
        tap(reopened.liveList, reopened.liveCategories.indexOf("Sports"));
        // Unlocking Sports leaves only News, so one tap removes only that category's entry.
        assertEquals(Collections.singletonList(AppConfig.accountKey + "News"), store.getCategories("catptable"));
    }

    @Test
    public void theGroupToggleHidesAndShowsAWholeKind() throws Exception {
        HideCatActivity screen = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        Screens.await(() -> screen.seriesAdapter != null);
        BlockedCategoryStore store = new BlockedCategoryStore(context);
        // The group checkbox starts checked, and unchecking it is what blocks the kind.
        assertTrue(screen.movieCheckBox.isChecked());

        screen.movieLayout.performClick();
        assertFalse(screen.movieCheckBox.isChecked());
        // The write is awaited rather than checked at once; the catalogue has three movie
        // categories, Action among them.
        Screens.await(() -> store.getCategories("movieptable").size() == 3);
        assertTrue(store.getCategories("movieptable").contains(AppConfig.accountKey + "Action"));

        screen.movieLayout.performClick();
        assertTrue(screen.movieCheckBox.isChecked());
        // Checking the box again empties the table right away, with no wait.
        assertTrue(store.getCategories("movieptable").isEmpty());

        // Back after a change brings up the restart toast.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Please Restart Application To Update Changes...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedLiveCategoriesAreUsedAndAServerErrorLeavesTheListsEmpty() throws Exception {
        CategoryInfo stored = new CategoryInfo();
        stored.name = "Stored News";
        stored.type = "live";
        new ContentDatabase(context).saveCategories(AppConfig.accountKey, Arrays.asList(stored));
        // With the server stopped before the screen opens, only the saved live category is left to
        // show.
        iptv.stop();

        HideCatActivity screen = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        // Waits until the progress layout is gone before checking the lists.
        Screens.await(() -> screen.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(Collections.singletonList("Stored News"), screen.liveCategories);
        assertTrue(screen.vodCategories.isEmpty());
        // The saved category is in liveCategories, but no list adapter is set and vodCategories
        // stays empty.
        assertNull(screen.liveList.getAdapter());
        screen.onPause();
    }
}
