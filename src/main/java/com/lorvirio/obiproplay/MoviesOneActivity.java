/*
 * Browses movies in two panes, a group list and a poster grid with a detail panel, using TV or
 * mobile layouts chosen in onCreate. Selection listeners on both panes do not load at once: they
 * stamp an uptime and start or prolong groupLoadTask or detailLoadTask. Those tasks poll every 100
 * ms and act once 500 ms pass without a new selection, calling loadMovies to refill the grid or
 * fetchVodInfo to request details. The grid's adapter wraps the static movies vector, which
 * loadMovies, applySort, the long-click favourite dialogs and onActivityResult clear and refill in
 * place. Favourites are keyed by serverUrl plus streamId in favouritesManager and favoritesStore,
 * and playbackStore feeds the progress bar after a request with code 7274 returns.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppConfig;
import core.AscendingComparator;
import core.DescendingComparator;
import app.ui.FavouritesStore;
import core.IndexedMovieDetailsListener;
import core.IndexedMovieDetailsRequest;
import app.ui.LocaleContextWrapper;
import core.MovieDetailsErrorListener;
import app.ui.MovieDetailsListener;
import core.MovieDetailsRequest;
import core.PasswordConfirmListener;
import core.RatingComparator;
import core.SortAscendingListener;
import core.SortDefaultListener;
import core.SortDescendingListener;
import core.SortLatestListener;
import core.SortRatingListener;

import adapters.CategoryListAdapter;
import adapters.MovieListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.DismissDialogListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import storage.FavoritesStore;
import storage.FavouritesManager;
import storage.PlaybackStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import models.Category;
import models.Movie;


import app.crypto.MediaUtils;

import util.AppUtils;
import util.DisplayLog;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * movies and favouritesManager are static, so they outlive a single instance of this activity. The
 * adapter built in onCreate wraps that same movies vector. For that reason every rebuild clears
 * and refills it rather than assigning a new Vector, which the adapter would never see. onCreate
 * clears movies before building the adapter, so a new instance does not start with the list left
 * by an earlier one.
 */
public class MoviesOneActivity extends AppCompatActivity {

    // Data
    public static Vector<Movie> movies = new Vector<>();

    /**
     * Created in onCreate only while null, so one manager serves every later instance of this
     * activity. Group 1, refreshFavourites, onActivityResult and the long-click favourite dialog
     * all read keys of the form serverUrl + streamId from it.
     */
    public static FavouritesManager favouritesManager = null;

    /**
     * Parameters for the movie whose details are about to be requested. detailLoadTask and the
     * grid's item-click listener replace it just before queuing a request. They fill username and
     * password from AppConfig, action get_vod_info and the movie's streamId. The activity itself
     * is handed to the request objects.
     */
    public HashMap<String, String> params;

    /**
     * Built in onCreate over movies, with a TV or mobile item layout. It must be notified after
     * every change to movies, or the grid keeps drawing stale rows.
     */
    public MovieListAdapter movieAdapter;

    /**
     * Null until fetchVodInfo first needs it; that call creates the queue and then reuses it.
     * fetchMovieDetails does not use this field and makes its own queue on every call.
     */
    public RequestQueue requestQueue;

    // UI
    public RelativeLayout backgroundLayout;

    /**
     * updateCounter writes "position / count" into pageCounter. clockView gets the time and date
     * in onCreate and then every 20 s from clockTask.
     */
    public TextView titleView, yearView, genreView, directorView, castView, clockView, durationView, countryView, plotView, groupLabel, pageCounter;

    /**
     * groupLoading and detailLoading also act as debounce state. They are made visible when a load
     * chain starts and hidden by the task when it finally loads. The selection listeners test that
     * visibility to decide whether to start a chain or only push back the timer of one already
     * pending.
     */
    public ImageView posterView, groupLoading, detailLoading, menuIcon;

    /**
     * Hidden when Back is pressed in the grid or when the group list gains focus. Shown when DPAD
     * right moves from the group list into the grid.
     */
    public LinearLayout infoLayout;

    /**
     * Scrolled right to reveal the grid on DPAD right from the group list, and left again on Back
     * from the grid.
     */
    public HorizontalScrollView scrollView;

    public RatingBar ratingBar;

    /**
     * menuButton opens the sort dialog and menuIcon a password dialog. Both start INVISIBLE and
     * appear 700 ms after DPAD right moves focus into the grid. A group selection or the group
     * list regaining focus hides them again.
     */
    public Button menuButton;

    // State
    public boolean isLargeScreen, groupLoaded, detailLoaded, scrolledLeft;

    /**
     * Passed to DisplayLog.startMetricsLog in onCreate before its fields are read. Its densityDpi
     * then feeds every HomeActivity.isTvDevice check in this class.
     */
    public DisplayMetrics displayMetrics;

    /**
     * Uptime in milliseconds of the latest group or movie selection. The load tasks compare the
     * clock against these and load only once more than 500 ms have passed since them.
     */
    public long groupSelectTime, detailSelectTime;

    /**
     * Holds the keys behind group 2, read from last to first so the key stored last is listed
     * first. The delete dialog opened by a long click in that group removes keys from it.
     */
    public FavoritesStore favoritesStore;

    /**
     * Saved playback state looked up by movie title. onActivityResult reads the position and
     * duration for currentTitle from it.
     */
    public PlaybackStore playbackStore;

    /**
     * Hidden in onCreate. onActivityResult shows it once it finds saved playback for currentTitle,
     * and hides it again when there is none.
     */
    public RelativeLayout progressLayout;

    public SeekBar progressBar;

    /**
     * Converts a saved position and duration into the value given to progressBar.setProgress in
     * onActivityResult.
     */
    public MediaUtils mediaUtils;

    /**
     * Assigned inside the setContentView call in onCreate and reused by the later isTvDevice
     * checks for the sort dialog and the adapters.
     */
    public UiModeManager uiModeManager;

    public GridView movieGrid;

    public ListView groupList;

    /**
     * groupIndex selects the group: 0 is FavouritesStore.allMovies, 1 the favouritesManager
     * favourites, 2 the favoritesStore list, and 3 or more FavouritesStore.categories at
     * groupIndex - 3. position is the 1-based number shown in the counter, while count is the
     * total shown after the slash.
     */
    public int groupIndex, position = 0, count;

    /**
     * destroyed is set in onDestroy and stops clockTask from rescheduling itself. showingLatest is
     * true only after group 2 is loaded, and makes a long click open the delete dialog instead of
     * the favourite dialog.
     */
    public boolean destroyed, showingLatest = false;

    /**
     * Set by a grid long click so the grid's item-click listener returns early. It is cleared by
     * any dialog button and by a group selection or click.
     */
    public boolean suppressClick = false;

    /**
     * True only while group 1 is shown. It picks the remove-only favourite dialog on long click,
     * and the branch in onActivityResult that rebuilds the list.
     */
    public boolean showingFavourites = false;

    /**
     * selectedVodId is the streamId of the last long-clicked movie, and the favourite dialog
     * buttons read it when clicked. currentTitle is the name of the movie whose details
     * detailLoadTask last requested, and it is the key used to look up playback progress.
     */
    public String selectedVodId = "", currentTitle;

    /**
     * Debounced group loader. Each run checks the time since groupSelectTime: past 500 ms it hides
     * the spinner and calls loadMovies, otherwise it reposts itself for 100 ms later. Example: a
     * selection at t=1000 gives runs near 1100 to 1500 that only repost (a difference of 500 is
     * not greater than 500), and a load near 1600. Another selection at 1300 moves the stamp, so
     * the load slips to about 1900.
     */
    public Runnable groupLoadTask = new Runnable() {
        @Override
        public void run() {
            try{
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - groupSelectTime > 500) {
                    groupLoaded = true;
                    groupLoading.setVisibility(View.GONE);
                    loadMovies(MoviesOneActivity.this);
                } else {
                    // The chain keeps running only while groupLoaded is false. The selection
                    // listener that starts a new chain resets it to false.
                    if (!groupLoaded) new Handler().postDelayed(groupLoadTask, 100);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    };

    /**
     * Debounced detail loader, driven by detailSelectTime in the same way groupLoadTask is driven
     * by groupSelectTime. When 500 ms have passed with no new selection, it takes the movie at the
     * grid's current selection and records its name in currentTitle. It then fills params for that
     * streamId and queues the request through fetchVodInfo.
     */
    public Runnable detailLoadTask = new Runnable() {
        @Override
        public void run() {
            try{
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - detailSelectTime > 500) {
                    detailLoaded = true;
                    detailLoading.setVisibility(View.GONE);

                    if (movieGrid != null && movies != null) {
                        // getSelectedItemPosition returns -1 when nothing is selected, and
                        // Vector.get(-1) then throws. The catch below prints the trace and no
                        // request is queued.
                        Movie channel = movies.get(movieGrid.getSelectedItemPosition());
                        if (channel != null) {
                            currentTitle = channel.name;

                            // Build parameters for fetching more details
                            params = new HashMap<>();
                            params.clear();
                            // The grid's item-click listener builds the same four keys. Here the
                            // id comes from the selected item rather than a clicked one.
                            params.put("username", AppConfig.username);
                            params.put("password", AppConfig.password);
                            params.put("action", "get_vod_info");
                            params.put("vod_id", channel.streamId);
                            fetchVodInfo(MoviesOneActivity.this);
                        }
                    }
                } else {
                    if (!detailLoaded) new Handler().postDelayed(detailLoadTask, 100);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    };

    /**
     * Fields that hold the text of the movie details currently shown.
     */
    public String infoName = "", infoPlot = "", infoCast = "", infoDirector = "", infoGenre = "", infoReleaseDate = "", infoRating = "", infoDuration = "", infoCountry = "", infoTrailer = "", infoBackdrop = "";
    /**
     * Refills movies for activity.groupIndex, redraws the grid and selects its first item, then
     * updates the counter. Each branch also sets showingLatest and showingFavourites, which the
     * long-click listener and onActivityResult depend on. For a category whose name looks adult,
     * the list is left empty here and only showAdultGroupDialog fills it, once the right password
     * is entered.
     */
    public static void loadMovies(MoviesOneActivity activity) {
        try {
            // Reset the movie list before filling it for the selected group
            movies.clear();

            // Group 0 copies every item of FavouritesStore.allMovies in its stored order. Neither
            // flag is set, so a long click here opens the add-or-remove favourite dialog.
            if (activity.groupIndex == 0) {
                activity.showingLatest = false;
                activity.showingFavourites = false;
                movies.addAll((Collection<? extends Movie>) (Collection) FavouritesStore.allMovies.getItems());
                activity.movieAdapter.notifyDataSetChanged();
                activity.movieGrid.invalidate();
                // Returns the grid to its first item for the new list, whichever item was selected
                // before.
                activity.movieGrid.setSelection(0);
            } else if (activity.groupIndex == 1) {
                // The favourite id list is rebuilt alongside movies, so
                // FavouritesStore.favouriteIds gets the streamId of each movie added here and none
                // from a previous run.
                FavouritesStore.favouriteIds.clear();
                activity.showingLatest = false;
                activity.showingFavourites = true;
                Vector<String> keys = favouritesManager.getAll();
                for (String key : keys) {
                    try{
                        // Stored keys are serverUrl + streamId. Keys from another server prefix are
                        // ignored, and so are ids not present in Movie.moviesById. For a prefix of
                        // length 20, the streamId is key.substring(20).
                        if (key.startsWith(AppConfig.serverUrl)) {
                            // The substring is taken three times for the same key. The first
                            // lookup guards against ids that are not loaded, so the cast and the
                            // streamId read below do not meet null.
                            if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                FavouritesStore.favouriteIds.add(((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length()))).streamId);
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
                activity.movieAdapter.notifyDataSetChanged();
                activity.movieGrid.invalidate();
                activity.movieGrid.setSelection(0);
            } else if (activity.groupIndex == 2) {
                activity.showingLatest = true;
                activity.showingFavourites = false;
                try{
                    // Group 2 walks favoritesStore keys from last to first, so keys stored as A,
                    // B, C appear as C, B, A. Keys from another server prefix, or whose id is not
                    // in Movie.moviesById, are skipped without leaving a gap.
                    Vector<String> favorites = activity.favoritesStore.getAll();
                    for (int i= (favorites.size() - 1); i >= 0; i--) {
                        String key = favorites.get(i);
                        if (key.startsWith(AppConfig.serverUrl)) {
                            if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                            }
                        }
                    }
                }catch(Exception e){e.printStackTrace();}
                activity.movieAdapter.notifyDataSetChanged();
                activity.movieGrid.invalidate();
                activity.movieGrid.setSelection(0);
            } else {
                activity.showingLatest = false;
                activity.showingFavourites = false;
                // Categories start at group index 3, so index 3 reads categories.get(0) and index
                // 7 reads categories.get(4). An index past the end throws, and the outer catch
                // prints the trace.
                Category category = FavouritesStore.categories.get(activity.groupIndex - 3);

                // Adult groups ask for the password before their movies are shown
                if (activity.isAdultGroup(category.name)) {
                    // The dialog does not block. loadMovies carries on, and the counter code below
                    // runs with the list still empty, showing "position / 0". The OK handler then
                    // sets count from the filled list.
                    activity.showAdultGroupDialog(category);
                } else {
                    movies.addAll((Collection<? extends Movie>) (Collection) category.movies.getItems());
                    activity.movieAdapter.notifyDataSetChanged();
                    activity.movieGrid.invalidate();
                    activity.movieGrid.setSelection(0);
                }
            }
            try{
                // The "all" group counts Movie.moviesById rather than the filled list. If moviesById is null,
                // the previous count is kept. position is not reset here; the grid's selection
                // listener renumbers it.
                activity.count = (activity.groupIndex == 0) ? (Movie.moviesById != null ? Movie.moviesById.size() : activity.count) : movies.size();
                activity.updateCounter(activity.position, activity.count);
            }catch(Exception e){e.printStackTrace();}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues a MovieDetailsRequest to serverUrl + apiPath, answered by MovieDetailsListener on
     * success or MovieDetailsErrorListener on error. It expects params to have been filled first,
     * which detailLoadTask does just before the call.
     */
    public static void fetchVodInfo(MoviesOneActivity activity) {
        if (activity.requestQueue == null) activity.requestQueue = Volley.newRequestQueue(activity);
        MovieDetailsRequest request = new MovieDetailsRequest(activity, AppConfig.serverUrl + AppConfig.apiPath, new MovieDetailsListener(activity), new MovieDetailsErrorListener());
        activity.requestQueue.add(request);
    }

    /**
     * Works like fetchVodInfo, but makes a new Volley queue on every call and uses the indexed
     * request and listener. IndexedMovieDetailsListener receives movieIndex, the 0-based grid
     * position of the clicked movie.
     */
    public static void fetchMovieDetails(MoviesOneActivity activity, int movieIndex) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        queue.add(new IndexedMovieDetailsRequest(activity, AppConfig.serverUrl + AppConfig.apiPath, new IndexedMovieDetailsListener(activity, movieIndex), new MovieDetailsErrorListener()));
    }

    /**
     * Applies the sort name stored under stb_sort_Pref_name. latest rebuilds movies from its
     * source for the current group, in stored order for groups 0, 1 and categories and newest
     * first for group 2. rating, ascending and descending reorder the list already shown, while
     * default and unknown names leave the order unchanged. In every case the grid is redrawn and
     * moved to its first item; unlike loadMovies, the flags and the counter are left alone.
     */
    public static void applySort(MoviesOneActivity activity) {
        try{
            SharedPreferences preference = activity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
            // The default is used only when no sort name is saved. onCreate writes
            // stb_sort_latest, so inside this activity the stored value starts as latest.
            String sortingName = preference.getString("stb_sort_Pref_name", "stb_sort_default");

            // Apply sorting only if it's NOT the default
            if (!sortingName.equals("stb_sort_default")) {
                // First, handle the "stb_sort_latest" sorting case
                if (sortingName.equals("stb_sort_latest")) {
                    // Clear the current list of movies before updating it with sorted data
                    movies.clear();

                    // If groupIndex is 0, add all movies
                    if (activity.groupIndex == 0) {
                        // This list matches what loadMovies shows for group 0, since both copy
                        // allMovies in stored order.
                        movies.addAll((Collection<? extends Movie>) (Collection) FavouritesStore.allMovies.getItems());
                    }
                    // If groupIndex is 1, handle "Favourites" section
                    else if (activity.groupIndex == 1) {
                        FavouritesStore.favouriteIds.clear();  // Clear the favourite id list
                        Vector<String> keys = favouritesManager.getAll();  // Get all favorite keys

                        // Loop through all keys to find the ones matching a certain pattern
                        for (String key : keys) {
                            try{
                                // Check if the key starts with a predefined pattern and if there's a corresponding movie
                                if (key.startsWith(AppConfig.serverUrl)) {
                                    if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                        movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                        // Add the movie's id to the favourite id list
                                        FavouritesStore.favouriteIds.add(((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length()))).streamId);
                                    }
                                }
                            }catch(Exception e){e.printStackTrace();}
                        }
                    }
                    // If groupIndex is 2, add the movies kept in favoritesStore, newest first
                    else if (activity.groupIndex == 2) {
                        try{
                            // Retrieve all stored keys from favoritesStore
                            Vector<String> favorites = activity.favoritesStore.getAll();

                            // Loop through the favorites to check for valid movie entries
                            for (int i = (favorites.size() - 1); i >= 0; i--) {
                                String key = favorites.get(i);
                                // Check if the key starts with a specific pattern
                                if (key.startsWith(AppConfig.serverUrl)) {
                                    // Check if there's a corresponding movie in Movie.moviesById
                                    if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                        movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                    }
                                }
                            }
                        }catch(Exception e){e.printStackTrace();}
                    }
                    // For all other groupIndex values, add the movies of the selected category;
                    // an adult one asks for the password again, as loadMovies does
                    else {
                        // Same mapping as loadMovies: index 3 reads categories.get(0). An adult
                        // category leaves movies empty until its dialog accepts the password.
                        Category category = FavouritesStore.categories.get(activity.groupIndex - 3);
                        if (activity.isAdultGroup(category.name)) activity.showAdultGroupDialog(category);
                        else movies.addAll((Collection<? extends Movie>) (Collection) category.movies.getItems());
                    }
                }
                // For other sorting options (rating, ascending, descending), we use the movies vector
                else if (sortingName.equals("stb_sort_rating")) {
                    // Collections.sort reorders the Vector's own elements, so the adapter sees the
                    // new order after the notify below. Sorts build on each other: rating after
                    // ascending sorts the ascending list again, and only latest restores the
                    // source order.
                    Collections.sort(movies, new RatingComparator());
                }
                else if (sortingName.equals("stb_sort_ascending")) {
                    Collections.sort(movies, new AscendingComparator());
                }
                else if (sortingName.equals("stb_sort_descending")) {
                    Collections.sort(movies, new DescendingComparator());
                }
            }
            // Notify the adapter that data set has changed, so the UI is refreshed
            activity.movieAdapter.notifyDataSetChanged();
            activity.movieGrid.invalidate();
            activity.movieGrid.setSelection(0);
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Tests the lower-cased name for any of five keywords as a substring. "Adult Movies" and "18+
     * Cinema" match, "Drama" does not. A null name throws inside the try, and the method then
     * returns false.
     */
    public final boolean isAdultGroup(String groupName) {
        try {
            String lower = groupName.toLowerCase();
            return lower.contains("adults") || lower.contains("adult") || lower.contains("xxx") || lower.contains("18+") || lower.contains("porn");
        }catch(Exception e){e.printStackTrace();}
        return false;
    }

    public final void updateCounter(int index, int total) {
        try{
            // With index 4 and total 120 this shows "4 / 120". Since position is 1-based, the
            // first grid item reads "1 / 120".
            pageCounter.setText(index + " / " + total);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Shows the password prompt for one category. A matching password appends the category's
     * movies, redraws the grid, sets count from the list and closes the dialog. An empty or wrong
     * entry only shows a toast and leaves the dialog open. Cancel closes it without filling the
     * list, so the grid stays empty.
     */
    public final void showAdultGroupDialog(Category category) {
        try{
            final Dialog dialog = new Dialog(this);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.adult_dialog, null);

            final EditText passwordField = view.findViewById(R.id.editTextField);
            final Button okButton = view.findViewById(R.id.okButton);
            final Button cancelButton = view.findViewById(R.id.cancelButton);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            try{
                // Makes the window background transparent so only the inflated layout is visible.
                // A failure here is printed and the dialog is still shown.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch(Exception e){e.printStackTrace();}

            final MoviesOneActivity activity = this;
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Empty input is rejected before any comparison with AppConfig.portalPassword.
                    if (passwordField.getText().toString().equals("") || AppUtils.isEmpty(passwordField)) {
                        Toast.makeText(activity, getResources().getString(R.string.toast_invalid_input), Toast.LENGTH_SHORT).show();
                    } else {
                        // The text must equal AppConfig.portalPassword exactly, including case and
                        // any spaces typed before or after it.
                        if (AppConfig.portalPassword.equals(passwordField.getText().toString())) {
                            // Appends rather than replaces. This relies on loadMovies or applySort
                            // having cleared movies before it opened the dialog.
                            movies.addAll((Collection<? extends Movie>) (Collection) category.movies.getItems());
                            movieAdapter.notifyDataSetChanged();
                            movieGrid.setSelection(0);
                            // Replaces the count that loadMovies set while the list was still
                            // empty. applySort does not set count at all, so this assignment
                            // covers that path too.
                            count = movies.size();
                            updateCounter(position, count);

                            if (dialog.isShowing()) dialog.dismiss();
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.toast_invalid_password), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Rebuilds FavouritesStore.favouriteIds from favouritesManager and leaves movies unchanged.
     * Passing "yes" in any letter case also notifies the adapter and redraws the grid; any other
     * value stops after the ids. onCreate passes "no" because it runs before movieAdapter is
     * assigned.
     */
    public final void refreshFavourites(String isUpdate) {
        try{
            if (favouritesManager != null) {
                // Clearing first means ids of favourites removed since the last call are dropped
                // rather than kept.
                FavouritesStore.favouriteIds.clear();
                // Get all stored favourite keys
                Vector<String> keys = favouritesManager.getAll();
                for (String key : keys) {
                    try{
                        // Check if the key starts with the expected prefix and if the movie exists
                        if (key.startsWith(AppConfig.serverUrl)) {
                            // Check that a movie with this id is loaded
                            if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                FavouritesStore.favouriteIds.add(((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length()))).streamId);
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
            }

            if (isUpdate.equalsIgnoreCase("yes")) {
                // Logs how many favourite ids were found, just before the grid is redrawn with
                // them.
                Log.d("MoviesOneActivity", "updateFavouriteChIdsList: called... " + FavouritesStore.favouriteIds.size());
                // Notify the adapter to update the GridView display with new data
                movieAdapter.notifyDataSetChanged();
                movieGrid.invalidate();
            }
        }catch(Exception ex){ex.printStackTrace();}
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every context this activity uses goes through LocaleContextWrapper.wrap, so resources
        // resolve against the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Refreshes favourites and the playback progress bar after request code 7274 returns, whatever
     * the result code. The system bars are hidden again for every result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MoviesOneActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        if (requestCode == 7274) {
            try{
                // While group 1 is shown, the list itself is rebuilt from favouritesManager,
                // together with the ids, and the counter is reset to "1 / n". In any other group
                // only the ids are rebuilt and the grid redrawn, so the movies shown stay the
                // same.
                if (showingFavourites) {
                    // Reload favourites programmatically
                    if (favouritesManager != null) {
                        movies.clear();
                        FavouritesStore.favouriteIds.clear();
                        // Get all stored favourite keys
                        Vector<String> keys = favouritesManager.getAll();
                        for (String key : keys) {
                            try{
                                // Check if the key starts with the expected prefix and if the movie exists
                                if (key.startsWith(AppConfig.serverUrl)) {
                                    // Check that a movie with this id is loaded
                                    if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                        movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                        FavouritesStore.favouriteIds.add(((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length()))).streamId);
                                    }
                                }
                            }catch(Exception e){e.printStackTrace();}
                        }
                        movieAdapter.notifyDataSetChanged();
                        movieGrid.invalidate();

                        // Clearing focus from the group list comes before the counter reset below.
                        groupList.clearFocus();
                        try{
                            position = 1;
                            count = movies.size();
                            updateCounter(position, count);
                        }catch(Exception e){e.printStackTrace();}
                    }
                } else {
                    refreshFavourites("yes");
                }

                try{
                    if (playbackStore != null) {
                        // Progress is keyed by currentTitle, the name of the movie whose details
                        // were last requested. With no entry for it, the bar is set to 0 and its
                        // layout hidden.
                        if ((playbackStore.getKeys()).contains(currentTitle)) {
                            // Position and duration are stored as strings. A value Long.parseLong
                            // rejects throws, and the catch leaves the bar as it was. This local
                            // position hides the counter field of the same name.
                            long position = Long.parseLong(playbackStore.getPosition(currentTitle));
                            long duration = Long.parseLong(playbackStore.getDuration(currentTitle));

                            // Calculate the new progress
                            int newProgress = mediaUtils.computePercent(position, duration);

                            // Update the progress of the SeekBar
                            progressBar.setProgress(newProgress);

                            // The layout is shown only after the new progress value is set, so it
                            // never appears with an old value.
                            progressLayout.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setProgress(0);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                }catch(Exception ex){ex.printStackTrace();}
            }catch(Exception ex){ex.printStackTrace();}
        }
        SubscriptionActivity.hideSystemUi(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A boolean resource, so its value follows the device's resource qualifiers. It decides
        // which window flags are set further down.
        isLargeScreen = getResources().getBoolean(R.bool.is_large_screen);
        displayMetrics = new DisplayMetrics();
        // Logs the large-screen flag, then density, width and height, all read from displayMetrics
        // after DisplayLog.startMetricsLog has received it.
        Log.d("MoviesOneActivity", DisplayLog.startMetricsLog(getWindowManager().getDefaultDisplay(), displayMetrics, "onCreate: ").append(isLargeScreen).append(" ").append(displayMetrics.densityDpi).append(" ").append(displayMetrics.density).append(" ").append(displayMetrics.widthPixels).append(" ").append(displayMetrics.heightPixels).toString());

        // The same isTvDevice test later picks the sort dialog, the password dialog, the category
        // adapter and the grid item layout. The uiModeManager stored here is reused for most of
        // those checks.
        setContentView(HomeActivity.isTvDevice(uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi) ? R.layout.activity_movies_tv : R.layout.activity_movies_mob);

        SharedPreferences preferences = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Every start of this activity stores stb_sort_latest. The sort dialog therefore opens
        // with Latest checked, whatever was chosen during the previous visit.
        editor.putString("stb_sort_Pref_name", "stb_sort_latest");
        // commit writes synchronously, so the value is saved before the sort dialog or applySort
        // can read it.
        editor.commit();

        try{
            backgroundLayout = findViewById(R.id.home_background);
            // Loads app_logo as the screen background through Glide with full disk caching.
            // bg_color is shown while loading, on failure, and in the catch below if starting the
            // load throws.
            Glide.with(this).load(R.drawable.app_logo).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .into(new CustomTarget() {
                        @Override
                        public final void onResourceReady(Object resource, Transition transition) {
                            backgroundLayout.setBackground((Drawable) resource);
                        }

                        @Override
                        public final void onLoadStarted(Drawable drawable) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.bg_color));
                        }

                        @Override
                        public final void onLoadFailed(Drawable errorDrawable) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.bg_color));
                        }

                        @Override
                        public final void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }catch(Exception ex){
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.bg_color));
            ex.printStackTrace();
        }

        titleView = findViewById(R.id.movie_title);
        yearView = findViewById(R.id.movie_year);
        genreView = findViewById(R.id.movie_genre);
        directorView = findViewById(R.id.movie_director);
        castView = findViewById(R.id.movie_cast);
        ratingBar = findViewById(R.id.ratingBar);
        durationView = findViewById(R.id.movie_duration);
        countryView = findViewById(R.id.movie_country);
        plotView = findViewById(R.id.movie_plot);
        posterView = findViewById(R.id.movie_poster);
        // The static list may still hold the previous instance's movies. Clearing it gives the new
        // adapter an empty start until the first group load.
        movies.clear();
        groupLabel = findViewById(R.id.groupLabel);
        infoLayout = findViewById(R.id.movie_info_layout);

        playbackStore = new PlaybackStore(this);
        progressLayout = findViewById(R.id.progressLayout);
        progressBar = findViewById(R.id.progressBar);

        progressBar.setPadding(0, 0, 0, 0);
        // Stays hidden until onActivityResult finds saved playback for the current title.
        progressLayout.setVisibility(View.GONE);

        mediaUtils = new MediaUtils();

        // Large screens get keep-screen-on, fullscreen, system UI visibility value 8, a hidden
        // action bar and SubscriptionActivity.hideSystemUi. Other screens get only fullscreen and
        // keep-screen-on.
        if (isLargeScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            android.app.ActionBar actionBar = getActionBar();
            if (actionBar != null) actionBar.hide();
            SubscriptionActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Time
        try{
            clockView = findViewById(R.id.time_display);
            Calendar calendar = Calendar.getInstance();
            // The clock line is the time as HH:mm, then " | ", then weekday, day, month name and
            // year. The names come from the default locale.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            DateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            clockView.setText(timeFormat.format(calendar.getTime()) + " | " + dateFormat.format(calendar.getTime()));
            // The first refresh comes 20 s later. clockTask then reposts itself every 20 s until
            // destroyed is set.
            new Handler().postDelayed(clockTask, 20000);
        }catch(Exception ex){ex.printStackTrace();}

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        detailLoading = findViewById(R.id.detailLoading);
        groupLoading = findViewById(R.id.groupLoading);
        scrollView = findViewById(R.id.horizontal_scroll_view);
        menuIcon = findViewById(R.id.menu_icon);
        menuButton = findViewById(R.id.menu_button);

        // Hidden at start. They become visible only 700 ms after DPAD right on the group list.
        menuIcon.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.INVISIBLE);

        // Opens a password dialog with a TV or mobile layout. PasswordConfirmListener receives the
        // entry field and the dialog to check the input, and DismissDialogListener closes the
        // dialog on Cancel.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    final Dialog dialog = new Dialog(MoviesOneActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View view = HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi) ? inflater.inflate(R.layout.password_dialog_tv, null) : inflater.inflate(R.layout.password_dialog_mob, null);

                    final EditText editTextField = view.findViewById(R.id.password_edit_text);
                    final Button okButton = view.findViewById(R.id.password_ok_button);
                    final Button cancelButton = view.findViewById(R.id.password_cancel_button);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    try{
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }catch(Exception e){e.printStackTrace();}
                    okButton.setOnClickListener(new PasswordConfirmListener(MoviesOneActivity.this, editTextField, dialog));
                    cancelButton.setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                }catch (Exception ex) {ex.printStackTrace();}
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the sort dialog, with the checkbox for the saved sort name
                    // pre-checked; an unrecognised name leaves all five unchecked. Each sort
                    // listener receives this activity and the four other checkboxes.
                    final Dialog dialog = new Dialog(MoviesOneActivity.this, android.R.style.Theme_Holo_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    // Configure layout and window parameters
                    if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) dialog.setContentView(R.layout.sort_tv);
                    else dialog.setContentView(R.layout.sort_mob);

                    // The slide animation style is set on the window attributes before the dialog
                    // is shown.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_Slide;

                    try{
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }catch(Exception e){e.printStackTrace();}

                    // Find views
                    CheckBox def = dialog.findViewById(R.id.sort_default_check_no);
                    CheckBox latest = dialog.findViewById(R.id.sort_latest_check_no);
                    CheckBox rating = dialog.findViewById(R.id.sort_rating_check_no);
                    CheckBox ascending = dialog.findViewById(R.id.sort_asc_check_no);
                    CheckBox descending = dialog.findViewById(R.id.sort_des_check_no);

                    // Load sorting preference
                    SharedPreferences preference = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
                    String sortingName = preference.getString("stb_sort_Pref_name", "stb_sort_default");

                    Log.d("MoviesOneActivity", "=>: " + sortingName);
                    if (sortingName.equals("stb_sort_default")) def.setChecked(true);
                    else if (sortingName.equals("stb_sort_latest")) latest.setChecked(true);
                    else if (sortingName.equals("stb_sort_rating")) rating.setChecked(true);
                    else if (sortingName.equals("stb_sort_ascending")) ascending.setChecked(true);
                    else if (sortingName.equals("stb_sort_descending")) descending.setChecked(true);

                    // Set listeners
                    def.setOnClickListener(new SortDefaultListener(MoviesOneActivity.this, latest, rating, ascending, descending));
                    latest.setOnClickListener(new SortLatestListener(MoviesOneActivity.this, def, rating, ascending, descending));
                    rating.setOnClickListener(new SortRatingListener(MoviesOneActivity.this, def, latest, ascending, descending));
                    ascending.setOnClickListener(new SortAscendingListener(MoviesOneActivity.this, def, latest, rating, descending));
                    descending.setOnClickListener(new SortDescendingListener(MoviesOneActivity.this, def, latest, rating, ascending));

                    dialog.setCancelable(true);
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The null check means only the first instance of this activity builds the static manager.
        // favoritesStore below is rebuilt for every instance.
        if (favouritesManager == null) favouritesManager = new FavouritesManager(this);
        favoritesStore = new FavoritesStore(this);

        // Fills favouriteIds before any group is loaded. It passes "no" because movieAdapter does
        // not exist yet.
        refreshFavourites("no");

        // Find views
        groupList = findViewById(R.id.groupList);
        movieGrid = findViewById(R.id.movieGrid);
        pageCounter = findViewById(R.id.pageCounter);

        // Set key listener for movieGrid
        final MoviesOneActivity activity = this;
        // Back in the grid scrolls back to the group list, hides the details and sets
        // scrolledLeft. Returning false passes the key on to onKeyDown, which sees the flag and
        // consumes the press instead of finishing. A second Back, or a Back pressed in the group
        // list, finishes the activity.
        movieGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.scrolledLeft = true;
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.arrowScroll(View.FOCUS_LEFT);

                    if (infoLayout != null) infoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        groupList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DPAD right jumps to the grid's first item, scrolls the view right and shows the
                // details. The menu controls appear 700 ms later, and after 500 ms the same detail
                // debounce used by grid selection is started. Returning false lets the list handle
                // the key as well.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        Log.d("MoviesOneActivity", "onKey: calls");
                        movieGrid.setSelection(0);
                        movieGrid.requestFocus();

                        scrollView.setSmoothScrollingEnabled(true);
                        scrollView.arrowScroll(View.FOCUS_RIGHT);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (menuIcon != null && menuButton != null) {
                                    menuIcon.setVisibility(View.VISIBLE);
                                    menuButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 700);

                        if (infoLayout != null) infoLayout.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // If a detail chain is already pending, only its timer is
                                    // pushed back. Otherwise a new chain is started with
                                    // detailLoaded false and the spinner shown, and the spinner
                                    // stays visible until detailLoadTask loads.
                                    if (detailLoading.getVisibility() == View.VISIBLE) {
                                        detailSelectTime = SystemClock.uptimeMillis();
                                    } else {
                                        detailLoaded = false;
                                        new Handler().postDelayed(detailLoadTask, 100);
                                        detailSelectTime = SystemClock.uptimeMillis();
                                        detailLoading.setVisibility(View.VISIBLE);
                                    }
                                }catch(Exception ex)  {ex.printStackTrace();}
                            }
                        }, 500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }
        });

        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Coming back to the group list hides the details and the menu controls. The
                // controls only return through DPAD right.
                if (hasFocus) {
                    if (infoLayout != null) infoLayout.setVisibility(View.GONE);

                    menuIcon.setVisibility(View.INVISIBLE);
                    menuButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Additional settings for groupList
        groupList.setNextFocusRightId(R.id.movieGrid);
        movieGrid.setNextFocusLeftId(R.id.groupList);
        // For the first 200 ms the grid cannot take focus, which leaves focus on the group list
        // when requestFocus runs below.
        movieGrid.setFocusable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                movieGrid.setFocusable(true);
            }
        }, 200);

        // Set adapters to groupList and movieGrid
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) groupList.setAdapter(new CategoryListAdapter(this, FavouritesStore.getCategoryList(), 5));
        else groupList.setAdapter(new CategoryListAdapter(this, FavouritesStore.getCategoryList(), 9));
        groupList.requestFocus();
        // Starts on index 3, the first entry of FavouritesStore.categories under the mapping in
        // loadMovies, rather than on the three fixed groups.
        groupList.setSelection(3);

        // The adapter wraps the static movies vector directly, which is why the loaders refill
        // that vector in place.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) movieAdapter = new MovieListAdapter(this, R.layout.movie_item_tv, movies);
        else movieAdapter = new MovieListAdapter(this, R.layout.movie_item_2_mob, movies);
        movieAdapter.notifyDataSetChanged();
        movieGrid.setAdapter(movieAdapter);

        // Set listeners for groupList items
        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Sets the label ("Favourite" for index 1, otherwise the row's text) and stores
            // groupIndex. It then starts or delays groupLoadTask, so the grid is refilled only
            // after 500 ms with no further selection. The click listener below does the same for
            // an item click on the list.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // A new group cancels any click suppression left by a long click whose dialog
                    // was not closed through its buttons.
                    suppressClick = false;
                    TextView categoryName = view.findViewById(R.id.grid_item_label);
                    if (categoryName != null && groupLabel != null) groupLabel.setText(position == 1 ? "Group  |  Favourite" : "Group  |  " + categoryName.getText().toString());

                    groupIndex = position;

                    // If a group chain is pending, only its timer moves. Otherwise groupLoaded is
                    // reset, a chain is posted and the spinner shown; the spinner also marks the
                    // chain as pending for the next selection.
                    if (groupLoading.getVisibility() == View.VISIBLE) {
                        groupSelectTime = SystemClock.uptimeMillis();
                    } else {
                        groupLoaded = false;
                        new Handler().postDelayed(groupLoadTask, 100);
                        groupSelectTime = SystemClock.uptimeMillis();
                        groupLoading.setVisibility(View.VISIBLE);
                    }

                    // Hide menu icon and button
                    menuIcon.setVisibility(View.INVISIBLE);
                    menuButton.setVisibility(View.INVISIBLE);
                }catch(Exception e){e.printStackTrace();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                suppressClick = false;
                TextView categoryName = view.findViewById(R.id.grid_item_label);
                if (categoryName != null && groupLabel != null) groupLabel.setText(position == 1 ? "Group  |  Favourite" : "Group  |  " + categoryName.getText().toString());

                groupIndex = position;

                if (groupLoading.getVisibility() == View.VISIBLE) {
                    groupSelectTime = SystemClock.uptimeMillis();
                } else {
                    groupLoaded = false;
                    new Handler().postDelayed(groupLoadTask, 100);
                    groupSelectTime = SystemClock.uptimeMillis();
                    groupLoading.setVisibility(View.VISIBLE);
                }

                // Hide menu icon and button
                menuIcon.setVisibility(View.INVISIBLE);
                menuButton.setVisibility(View.INVISIBLE);
            }
        });

        // Set listeners for movieGrid items
        movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Does nothing while suppressClick is set. Otherwise it stores the movie as
            // FavouritesStore.selectedMovie, fills params and requests details for the clicked
            // position.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (suppressClick) {
                        return;
                    }

                    Movie movie = movies.get(position);
                    FavouritesStore.selectedMovie = movie;

                    // Build parameters for fetching movie details
                    params = new HashMap<>();
                    params.clear();
                    params.put("username", AppConfig.username);
                    params.put("password", AppConfig.password);
                    params.put("action", "get_vod_info");
                    params.put("vod_id", movie.streamId);

                    // This position is the 0-based index of the clicked item, not the 1-based
                    // counter field.
                    fetchMovieDetails(MoviesOneActivity.this, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Set listener for movieGrid long click
        movieGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Opens one of three dialogs. In group 2 it is a delete prompt for favoritesStore, in
            // group 1 a remove prompt, and elsewhere an add-or-remove toggle depending on whether
            // favouritesManager holds serverUrl + streamId. suppressClick is set first and cleared
            // by the dialog buttons. Since the dialogs are not cancelable, item clicks do nothing
            // until a button is pressed or a group is selected.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                suppressClick = true;

                if (showingLatest) {
                    final Movie movie = movies.get(position);
                    if (movie == null) {
                        return false;
                    }

                    final Dialog dialog = new Dialog(MoviesOneActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogContent = inflater.inflate(R.layout.movie_delete, null);

                    final TextView deleteMessage = dialogContent.findViewById(R.id.move_name);
                    final Button delete = dialogContent.findViewById(R.id.delete);
                    final Button cancel = dialogContent.findViewById(R.id.cancel);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogContent);

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Not cancelable, so the dialog closes only through Delete or Cancel. Both of
                    // them clear suppressClick.
                    dialog.setCancelable(false);
                    final Dialog dialogRef = dialog;

                    deleteMessage.setText(getResources().getString(R.string.delete_msg1) + movie.name + getResources().getString(R.string.delete_msg2));

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Removes the key in the same serverUrl + streamId form the list
                                // is built from, then rebuilds the group 2 list newest first, as
                                // loadMovies does.
                                favoritesStore.remove(AppConfig.serverUrl + movie.streamId);

                                // Clear the current list of movies before updating it with sorted data
                                movies.clear();

                                // Loop through the favorites to check for valid channel entries
                                Vector<String> keys = favoritesStore.getAll();
                                // Walking from the last key keeps the newest-first order after the
                                // deletion.
                                for (int j = (keys.size() - 1); j >= 0; j--) {
                                    String key = keys.get(j);
                                    // Check if the key starts with a specific pattern
                                    if (key.startsWith(AppConfig.serverUrl)) {
                                        // Check if there's a corresponding movie in Movie.moviesById
                                        if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                            movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                        }
                                    }
                                }
                                movieAdapter.notifyDataSetChanged();
                                movieGrid.invalidate();

                                groupList.clearFocus();

                                try{
                                    // The counter restarts at 1 with the new size. For example,
                                    // deleting one of eight listed movies shows "1 / 7".
                                    MoviesOneActivity.this.position = 1;
                                    count = movies.size();
                                    updateCounter(MoviesOneActivity.this.position, count);
                                }catch(Exception ex){ex.printStackTrace();}

                                suppressClick = false;
                                if (dialogRef != null && dialogRef.isShowing()) dialogRef.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                suppressClick = false;
                                if (dialogRef != null && dialogRef.isShowing()) dialogRef.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    final Movie movie = movies.get(position);
                    if (movie == null) {
                        return false;
                    }

                    final Dialog dialog = new Dialog(MoviesOneActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogContent = inflater.inflate(R.layout.movie_favourite, null);

                    final TextView favouriteMessage = dialogContent.findViewById(R.id.movie_name);
                    final Button addButton = dialogContent.findViewById(R.id.add_favourite_button);
                    final Button cancel = dialogContent.findViewById(R.id.favourite_cancel);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogContent);

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The button handlers read this field when clicked rather than the movie
                    // captured here. Since the dialog cannot be dismissed without a button, no
                    // other long click can change it in between.
                    selectedVodId = movie.streamId;
                    // Captured once when the dialog opens, so it chooses the remove-only text and
                    // handler for this dialog.
                    boolean isFav = showingFavourites;

                    dialog.setCancelable(false);
                    final Dialog dialogRef = dialog;

                    if (isFav) {
                        favouriteMessage.setText(getResources().getString(R.string.remove_favourites_msg1) + movie.name + getResources().getString(R.string.remove_favourites_msg2));

                        addButton.setText(getResources().getString(R.string.remove));
                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the key, then rebuilds both movies and favouriteIds from
                                // the remaining keys, as loadMovies does for group 1. The removed
                                // movie therefore leaves the grid at once.
                                favouritesManager.remove(AppConfig.serverUrl + selectedVodId);

                                // Top-up the movies vector with favourites;
                                movies.clear();
                                FavouritesStore.favouriteIds.clear();

                                // Get all stored favourite keys
                                Vector<String> keys = favouritesManager.getAll();
                                for (String key : keys) {
                                    try{
                                        // Check if the key starts with the expected prefix and if the movie exists
                                        if (key.startsWith(AppConfig.serverUrl)) {
                                            // Check that a movie with this id is loaded
                                            if (Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())) != null) {
                                                movies.add((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length())));
                                                FavouritesStore.favouriteIds.add(((Movie) Movie.moviesById.get(key.substring(AppConfig.serverUrl.length()))).streamId);
                                            }
                                        }
                                    }catch(Exception e){e.printStackTrace();}
                                }

                                Log.d("MoviesOneActivity", "onClick: " + movies.size());
                                movieAdapter.notifyDataSetChanged();
                                movieGrid.invalidate();

                                groupList.clearFocus();
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();

                                try{
                                    // The counter is reset to "1 / n" for the shortened list.
                                    MoviesOneActivity.this.position = 1;
                                    count = movies.size();
                                    updateCounter(MoviesOneActivity.this.position, count);
                                }catch(Exception ex){ex.printStackTrace();}

                                suppressClick = false;
                                if (dialogRef.isShowing()) dialogRef.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    suppressClick = false;
                                    if (dialogRef.isShowing()) dialogRef.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Outside group 1, the message and the button label depend on whether the
                        // key is already stored. They read "remove" for a stored key and "add"
                        // otherwise.
                        Vector<String> keys = favouritesManager.getAll();
                        boolean isFavourite = keys.contains(AppConfig.serverUrl + selectedVodId);
                        String string = isFavourite ? (getResources().getString(R.string.remove_favourites_msg1) + movie.name + getResources().getString(R.string.remove_favourites_msg2)) : (getResources().getString(R.string.add_favourites_msg1) + movie.name + getResources().getString(R.string.add_favourites_msg2));
                        favouriteMessage.setText(string);
                        string = isFavourite ? getResources().getString(R.string.remove) : getResources().getString(R.string.add);
                        addButton.setText(string);

                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The keys are read again at click time, so the toggle acts on the
                                // stored state rather than on the label chosen when the dialog
                                // opened.
                                Vector<String> keys = favouritesManager.getAll();
                                if (keys.contains(AppConfig.serverUrl + selectedVodId)) {
                                    favouritesManager.remove(AppConfig.serverUrl + selectedVodId);
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();
                                } else {
                                    favouritesManager.add(AppConfig.serverUrl + selectedVodId);
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_added), Toast.LENGTH_LONG).show();
                                }
                                // Updates favouriteIds and redraws the grid without changing
                                // movies, so the current group stays on screen.
                                refreshFavourites("yes");
                                suppressClick = false;
                                if (dialogRef.isShowing()) dialogRef.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    suppressClick = false;
                                    if (dialogRef.isShowing()) dialogRef.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    dialog.show();
                }
                return false;
            }
        });

        movieGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Each move in the grid either pushes back a pending detail load or starts a
                    // new chain. Scrolling quickly through posters therefore requests details only
                    // for the item the selection rests on.
                    if (detailLoading.getVisibility() == View.VISIBLE) {
                        detailSelectTime = SystemClock.uptimeMillis();
                    } else {
                        detailLoaded = false;
                        new Handler().postDelayed(detailLoadTask, 100);
                        detailSelectTime = SystemClock.uptimeMillis();
                        detailLoading.setVisibility(View.VISIBLE);
                    }

                    try{
                        // Converts the 0-based index to the 1-based counter. Selecting grid index
                        // 4 with count 120 shows "5 / 120".
                        MoviesOneActivity.this.position = position + 1;
                        updateCounter(MoviesOneActivity.this.position, count);
                    }catch(Exception ex){ex.printStackTrace();}
                }catch(Exception e){e.printStackTrace();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so the next clockTask run does not reschedule itself.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back that follows the grid's key listener finds scrolledLeft set; it only clears the
        // flag and is consumed. Any other Back calls finish and still passes the event on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scrolledLeft) {
                scrolledLeft = false;
                return true;
            }
            finish();
        } else if (keyCode == AppConfig.remoteKeyCode) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the clock display every 20 seconds until the activity is destroyed.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            try{
                Calendar calendar = Calendar.getInstance();
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                DateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

                if (clockView != null) clockView.setText(timeFormat.format(calendar.getTime()) + " | " + dateFormat.format(calendar.getTime()));

                // destroyed is checked before reposting, so the chain ends at the first run after
                // onDestroy.
                if (!destroyed) new Handler().postDelayed(this, 20000);
            }
            catch(Exception e){
                Log.d("Bala", "Exception in setTime");
            }
        }
    };
}
