/*
 * Shows a movie catalogue as a category list beside a grid of movies, with a details panel, a
 * clock, a search box, a sort dialog and a password prompt for adult categories. Every category
 * click, search, sort or favourite change refills the shared movies Vector in place and then
 * notifies movieAdapter so the grid redraws. Category list rows 0, 1 and 2 are all movies,
 * favourites and recently viewed, and row 3 and up maps to FavouritesStore.categories at index row
 * minus 3. Favourite and recent entries are stored as AppConfig.serverUrl followed by a stream id
 * and are resolved through Movie.moviesById. Focusing a grid item fills the panel from a
 * get_vod_info request, clicking one calls requestVodInfo, and a long press opens a dialog that
 * edits favourites or recent entries.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppConfig;
import core.AscendingComparator;
import core.DescendingComparator;
import core.MovieDetailsErrorListener;
import app.ui.FavouritesStore;
import app.ui.DismissDialogListener;
import app.ui.LocaleContextWrapper;
import app.ui.PlayerApiRequest;
import core.RatingComparator;
import common.SortAscendingClickListener;
import common.SortDefaultClickListener;
import common.SortDescendingClickListener;
import common.SortLatestClickListener;
import common.SortRatingClickListener;
import common.VodInfoRequest;
import common.VodInfoResponseListener;

import adapters.CategoryListAdapter;
import adapters.MovieListAdapter;

import storage.FavouritesManager;
import storage.FavoritesStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import models.Category;
import models.Movie;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * Fields are public because the static applySort and requestVodInfo receive an instance and work
 * on its movies, selectedCategory, favoritesStore, movieAdapter and movieGrid directly.
 */
public class MoviesMobileActivity extends AppCompatActivity {

    /**
     * Static, so one instance is shared by every MoviesMobileActivity and outlives each one;
     * onCreate creates it only while it is still null. It holds favourites as serverUrl-prefixed
     * stream ids and is read with getAll and changed with add and remove.
     */
    public static FavouritesManager favourites;

    /**
     * Built once in onCreate around movies; each path that changes movies calls
     * notifyDataSetChanged on it afterwards so the grid picks up the new contents.
     */
    public MovieListAdapter movieAdapter;

    /**
     * Supplies the recently viewed list shown at category row 2. Its entries use the same
     * serverUrl plus stream id form as favourites, and the long-press dialog in recent view
     * removes entries from it.
     */
    public FavoritesStore favoritesStore;

    /**
     * The grid shows movies through movieAdapter, and its selection drives the details panel
     * through ItemSelectedListener; the category list sits to its left for D-pad focus.
     */
    public GridView movieGrid;
    public ListView categoryList;

    /**
     * Backing list of the grid. It is only ever refilled in place with clear followed by add or
     * addAll and is never reassigned, and each refill is followed by notifyDataSetChanged on
     * movieAdapter.
     */
    public Vector<Movie> movies = new Vector<>();

    /**
     * Shows the counter as current / total, for example 5 / 20 when the fifth of twenty movies is
     * focused.
     */
    public TextView positionLabel;

    public RelativeLayout backgroundLayout;

    // Keep track of current position
    public int currentPosition = 0;
    /**
     * Number of movies in the grid as of the last rebuild; ItemSelectedListener writes the counter
     * from movies.size() instead of this value.
     */
    public int totalCount;

    /**
     * Set by a long press so the grid item click that can follow it returns early while the dialog
     * is open; the dialog buttons and any category list selection reset it to false.
     */
    public boolean itemLocked = false;
    /**
     * Together with isRecentView this picks the long-press dialog and how onActivityResult
     * refreshes; the category click and search set both flags so at most one is true.
     */
    public boolean isFavouriteView = false;
    /**
     * Category list row last clicked, starting at 3 to match the preselected row; applySort's
     * latest branch rebuilds movies from this value, and a search leaves it unchanged.
     */
    public int selectedCategory;
    /**
     * Stream id of the movie whose favourite dialog is open; the OK handlers read this field when
     * clicked, building the key as AppConfig.serverUrl plus this id.
     */
    public String selectedVodId = "";
    /**
     * Looked up in onCreate; clockTask checks it for null before writing, since the task keeps
     * running on its own schedule.
     */
    public TextView clockLabel;

    /**
     * Read from the is_large_tablet boolean resource in onCreate and used only to choose between
     * the two window setups there.
     */
    public boolean isTvLayout;

    /**
     * The search button reads this field; the trimmed text is matched against movie names.
     */
    public EditText searchField;
    public ImageButton searchButton;

    /**
     * Set in onDestroy before super runs; clockTask reads it to stop rescheduling itself.
     */
    public boolean isDestroyed;

    /**
     * Writes the current time as HH:mm, a bar, then the full weekday, day, month name and year,
     * both in the default locale. It then posts itself again after 20000 ms on a new Handler bound
     * to the calling thread's Looper, so the shown minute can lag by up to 20 seconds.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar mCalendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                if (clockLabel != null) {
                    clockLabel.setText(df.format(mCalendar.getTime()) + " | " + dayFormat.format(mCalendar.getTime()));
                }
                // Checked before each re-post, so once onDestroy sets the flag the chain ends
                // after at most one more run that is already pending.
                if (!MoviesMobileActivity.this.isDestroyed) {
                    new Handler().postDelayed(clockTask, 20000);
                }
            } catch (Exception ex) {
                Log.d("Robin", "Exception in setTime");
            }
        }
    };

    /**
     * True only while category row 2 is shown; the long press then offers to clear the entry from
     * recently viewed instead of changing favourites.
     */
    public boolean isRecentView = false;

    /**
     * Every resource and string lookup in this activity goes through the context returned by
     * LocaleContextWrapper.wrap, because the wrapping happens before any other use of the base
     * context.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Filled by the grid item click with username, password, action get_vod_info and the clicked
     * movie's stream id, just before requestVodInfo queues a request that is handed this activity.
     */
    public HashMap<String, String> vodParams;

    /**
     * Creates a new Volley request queue on every call and adds one VodInfoRequest aimed at
     * serverUrl plus apiPath. The grid position index goes only to the VodInfoResponseListener,
     * and failures go to MovieDetailsErrorListener.
     */
    public static void requestVodInfo(MoviesMobileActivity activity, int index) {
        Volley.newRequestQueue(activity).add(new VodInfoRequest(activity, AppConfig.serverUrl + AppConfig.apiPath, new VodInfoResponseListener(activity, index), new MovieDetailsErrorListener()));
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        isTvLayout = getResources().getBoolean(R.bool.is_large_tablet);

        // Must run before every findViewById below, which would otherwise return null.
        setContentView(R.layout.movies_list0_m);

        // reset the sort order to "latest" on activity create
        SharedPreferences sortPreferences = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sortPreferences.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_latest");
        // commit writes synchronously and returns whether it succeeded; the result is not checked,
        // and every later read in this class sees stb_sort_latest until a sort option changes it.
        editor.commit();

        try {
            backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundLayout);
            // Glide loads the drawable asynchronously into a CustomTarget, so the background stays
            // transparent while loading and on failure and is replaced only when the resource is
            // ready.
            Glide.with(this).load(R.drawable.test768x1280).into(new CustomTarget() {
                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesMobileActivity.this, R.color.transparent));
                }

                @Override
                public final void onResourceReady(Object resource, Transition imageTransition) {
                    Drawable bitmap;
                    // Glide delivers the loaded resource as an Object here, so it is cast back to
                    // Drawable before use as the background.
                    bitmap = (Drawable) resource;
                    backgroundLayout.setBackground(bitmap);
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesMobileActivity.this, R.color.transparent));
                }

                // Nothing is done when Glide clears the target, so the last background stays in
                // place.
                @Override
                public final void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (Exception ex) {
            // The fallback also keeps the background transparent when the Glide call itself
            // throws.
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            ex.printStackTrace();
        }
        TextView movieTitle = (TextView) findViewById(R.id.textviewMovieTitle);
        TextView movieYear = (TextView) findViewById(R.id.textviewMovieYear);
        TextView movieLength = (TextView) findViewById(R.id.textviewMovieLength);
        TextView movieGenres = (TextView) findViewById(R.id.textviewGenres);
        TextView directedBy = (TextView) findViewById(R.id.textviewMovieDirected);
        RatingBar movieRating = (RatingBar) findViewById(R.id.textviewMovieRating);
        TextView movieCast = (TextView) findViewById(R.id.textviewMovieCast);
        TextView movieDescription = (TextView) findViewById(R.id.textviewMovieDescription);
        ImageView movieCover = (ImageView) findViewById(R.id.coverImageview);

        movies.clear();

        // fullscreen and keep the screen on
        if (isTvLayout) {
            // Remove notification bar
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().setSystemUiVisibility(8);
            // The framework action bar can be null in an AppCompat activity, so it is hidden only
            // when present.
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.hide();
            }
            SubscriptionActivity.hideSystemUi(this);
        } else {
            // The handset layout gets the same fullscreen and keep-screen-on flags as the TV
            // layout, without the action bar and system UI steps.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // Clock update
        try {
            clockLabel = (TextView) findViewById(R.id.textviewClock);
            Calendar mCalendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            // The first time text is written right away; clockTask then refreshes it every 20
            // seconds.
            clockLabel.setText(df.format(mCalendar.getTime()) + " | " + dayFormat.format(mCalendar.getTime()));
            new Handler().postDelayed(clockTask, 20000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Keeps the soft keyboard closed when the activity opens even though the search field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (favourites == null) {
            // Only created while null, so a later instance of this activity reuses the manager
            // built by the first one.
            favourites = new FavouritesManager(this);
        }

        favoritesStore = new FavoritesStore(this);

        // Rebuilds FavouritesStore.favouriteIds from favourites. The argument no skips the redraw,
        // because movieAdapter and movieGrid are still null at this point.
        refreshFavourites("no");

        Button sort = findViewById(R.id.button_sort);
        // Each click builds a fresh dialog from sort_options, ticks the box that matches the
        // stored sort key and gives every box a listener holding the activity and the other four
        // boxes.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Dialog dialog = new Dialog(MoviesMobileActivity.this, android.R.style.Theme_Holo_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.sort_options);

                    WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    wmlp.windowAnimations = R.style.DialogAnimationRecent;

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    CheckBox sort_default = dialog.findViewById(R.id.checkbox_default);
                    CheckBox sort_latest = dialog.findViewById(R.id.checkbox_latest);
                    CheckBox sort_rating = dialog.findViewById(R.id.checkbox_rating);
                    CheckBox sort_asc = dialog.findViewById(R.id.checkbox_ascending);
                    CheckBox sort_desc = dialog.findViewById(R.id.checkbox_descending);

                    SharedPreferences sp = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
                    // Falls back to stb_sort_default when the key is absent; a stored value that
                    // matches none of the five leaves every box unticked.
                    String stb_sort_check = sp.getString("stb_sort_Pref_name", "stb_sort_default");
                    Log.d("MoviesMobileActivity", "=>: " + stb_sort_check);
                    if (stb_sort_check.equals("stb_sort_default")) {
                        sort_default.setChecked(true);
                    } else if (stb_sort_check.equals("stb_sort_latest")) {
                        sort_latest.setChecked(true);
                    } else if (stb_sort_check.equals("stb_sort_rating")) {
                        sort_rating.setChecked(true);
                    } else if (stb_sort_check.equals("stb_sort_ascending")) {
                        sort_asc.setChecked(true);
                    } else if (stb_sort_check.equals("stb_sort_descending")){
                        sort_desc.setChecked(true);
                    }

                    sort_default.setOnClickListener(new SortDefaultClickListener(MoviesMobileActivity.this, sort_latest, sort_rating, sort_asc, sort_desc));

                    sort_latest.setOnClickListener(new SortLatestClickListener(MoviesMobileActivity.this, sort_default, sort_rating, sort_asc, sort_desc));

                    sort_rating.setOnClickListener(new SortRatingClickListener(MoviesMobileActivity.this, sort_default, sort_latest, sort_asc, sort_desc));

                    sort_asc.setOnClickListener(new SortAscendingClickListener(MoviesMobileActivity.this, sort_default, sort_latest, sort_rating, sort_desc));

                    sort_desc.setOnClickListener(new SortDescendingClickListener(MoviesMobileActivity.this, sort_default, sort_latest, sort_rating, sort_asc));

                    dialog.setCancelable(true);
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Get grid and buttons
        categoryList = (ListView) findViewById(R.id.categoryList);
        movieGrid = (GridView) findViewById(R.id.movieGrid);
        positionLabel = (TextView) findViewById(R.id.textviewPosition);

        // Sets D-pad focus so right from the category list reaches the grid and left from the grid
        // returns to the list.
        categoryList.setNextFocusRightId(R.id.movieGrid);
        movieGrid.setNextFocusLeftId(R.id.categoryList);

        // Setup movie category list for ListView widget.

        categoryList.setAdapter(new CategoryListAdapter(MoviesMobileActivity.this, FavouritesStore.getCategoryList(), 6));
        categoryList.requestFocus();
        // preselect the first movie category
        categoryList.setSelection(3);

        movies.clear();
        // Row 3 is FavouritesStore.categories index 0, so the grid opens on the first real
        // category and selectedCategory is set to the same row. An empty categories list makes
        // this get throw.
        Category category = FavouritesStore.categories.get(0);
        movies.addAll(category.movies.getItems());
        selectedCategory = 3;
        totalCount = movies.size();

        // The adapter is built with movies, which the rest of the class refills and then reports
        // through notifyDataSetChanged.
        movieAdapter = new MovieListAdapter(this, R.layout.movie_list_item_m15, movies);
        movieAdapter.notifyDataSetChanged();

        // Set the adapter for movie grid view.
        movieGrid.setAdapter(movieAdapter);

        // Handle category selection
        categoryList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    movies.clear();
                    // Stored before branching so applySort's latest mode can rebuild the same view
                    // later.
                    selectedCategory = position;

                    if (position == 0) {
                        isRecentView = false;
                        isFavouriteView = false;
                        movies.addAll(FavouritesStore.allMovies.getItems());
                        movieAdapter.notifyDataSetChanged();
                        movieGrid.invalidate();
                        movieGrid.setSelection(0);

                    } else if (position == 1) {
                        // favouriteIds is rebuilt alongside movies from the same stored keys, so
                        // both describe the same set of favourites after this branch.
                        FavouritesStore.favouriteIds.clear();
                        isRecentView = false;
                        isFavouriteView = true;
                        for (String fav : favourites.getAll()) {
                            try {
                                // A stored favourite key is AppConfig.serverUrl followed by the
                                // stream id. Keys with another prefix are skipped. Stripping the
                                // prefix gives the id looked up in Movie.moviesById, so a key of
                                // serverUrl + "123" yields "123". Ids missing from moviesById are
                                // skipped here but stay stored.
                                if (fav.startsWith(AppConfig.serverUrl)) {
                                    if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                        movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                        FavouritesStore.favouriteIds.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())).streamId);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        movieAdapter.notifyDataSetChanged();
                        movieGrid.invalidate();
                        // force to grid head
                        movieGrid.setSelection(0);

                    } else if (position == 2) {
                        isRecentView = true;
                        isFavouriteView = false;
                        try {
                            Vector<String> vec = favoritesStore.getAll();
                            // Walks the stored entries from last to first, so with entries A, B
                            // and C stored in that order the grid shows C, B, A.
                            for (int i = vec.size() - 1; i >= 0; i--) {
                                String fav = vec.get(i);
                                if (fav.startsWith(AppConfig.serverUrl)) {
                                    if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                        movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        movieAdapter.notifyDataSetChanged();
                        movieGrid.invalidate();
                        movieGrid.setSelection(0);
                    } else {
                        isRecentView = false;
                        isFavouriteView = false;
                        // Row 5, for example, reads categories index 2.
                        Category adultCategory = FavouritesStore.categories.get(position - 3);
                        // A category name containing adult in any letter case is gated behind
                        // showAdultDialog. movies was already cleared above, so this notify shows
                        // an empty grid while the prompt is open.
                        if (adultCategory.name.toLowerCase().contains("adults") || adultCategory.name.toLowerCase().contains("adult")) {
                            movieAdapter.notifyDataSetChanged();
                            showAdultDialog(adultCategory);
                        } else {
                            movies.addAll(adultCategory.movies.getItems());
                            movieAdapter.notifyDataSetChanged();
                            movieGrid.invalidate();
                            movieGrid.setSelection(0);
                        }
                    }

                    // For an adult category this runs before the password is entered, so
                    // totalCount is 0 here until the password handler updates it.
                    totalCount = movies.size();

                    try {
                        if (positionLabel != null) {
                            // currentPosition keeps its last value here, so the left number may
                            // still refer to the previous list until an item is focused.
                            positionLabel.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        categoryList.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {

                    // Any category selection releases a lock left by a long press, so grid clicks
                    // work again.
                    itemLocked = false;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        movieGrid.setOnItemClickListener(new OnItemClickListener() {
            // Fetch VOD info for the selected movie.
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                try {
                    // A long press sets itemLocked, so the item click that may follow it does not
                    // start a request while the dialog is open.
                    if (itemLocked) {
                        return;
                    }

                    // The grid position indexes movies directly, because the adapter shows movies
                    // in order.
                    Movie movie = movies.get(position);
                    vodParams = new HashMap<>();
                    vodParams.clear();
                    vodParams.put("username", AppConfig.username);
                    vodParams.put("password", AppConfig.password);
                    vodParams.put("action", "get_vod_info");
                    vodParams.put("vod_id", movie.streamId);

                    requestVodInfo(MoviesMobileActivity.this, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        movieGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // Locked before branching; each dialog button resets it, and a category selection
                // also clears it.
                itemLocked = true;
                // Recent view offers only removal from recently viewed; every other view opens the
                // favourite add or remove dialog.
                if (isRecentView) {
                    // clear recently viewed

                    final Movie currentMovie = (Movie) movies.get(position);

                    if (currentMovie == null) {
                        return false;
                    }

                    final Dialog dialog = new Dialog(MoviesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();

                    View vi = inflater.inflate(R.layout.alert_dialog_box, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(vi);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    TextView txt = (TextView) vi.findViewById(R.id.adialog_txtComment);

                    Button btndelete = (Button) vi.findViewById(R.id.adialog_btnDelete);
                    Button btncancel = (Button) vi.findViewById(R.id.adialog_btnCancel);

                    // Not cancelable, so only the two buttons close the dialog, and each resets
                    // itemLocked.
                    dialog.setCancelable(false);
                    txt.setText(getResources().getString(R.string.clear_recent_part1) + currentMovie.name + getResources().getString(R.string.clear_recent_part2));
                    btndelete.setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // After the entry is removed the list is rebuilt from
                                        // favoritesStore in the same newest-first order that
                                        // category row 2 uses.
                                        favoritesStore.remove(AppConfig.serverUrl + currentMovie.streamId);

                                        movies.clear();

                                        Vector<String> favs = favoritesStore.getAll();
                                        for (int i = favs.size() - 1; i >= 0; i--) {
                                            String fav = favs.get(i);
                                            if (fav.startsWith(AppConfig.serverUrl)) {
                                                if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                                    movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                                }
                                            }
                                        }

                                        movieAdapter.notifyDataSetChanged();
                                        movieGrid.invalidate();
                                        // Dropping focus from the category list avoids a selection
                                        // event that would otherwise fire on it while the grid
                                        // changes.
                                        categoryList.clearFocus();

                                        try {
                                            // The counter restarts at 1 for the rebuilt list, and
                                            // totalCount takes the new size.
                                            currentPosition = 1;
                                            totalCount = movies.size();

                                            if (positionLabel != null) {
                                                positionLabel.setText(currentPosition + " / " + totalCount);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        itemLocked = false;
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }
                    );

                    btncancel.setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        itemLocked = false;
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }

                    );

                    dialog.show();
                } else {

                    final Movie currentMovie = (Movie) movies.get(position);

                    if (currentMovie == null) {
                        return false;
                    }

                    final Dialog dialog = new Dialog(MoviesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    View vi = inflater.inflate(R.layout.alert_dialog_box_options, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(vi);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    TextView txt = (TextView) vi.findViewById(R.id.adialog_options_txtComment);
                    Button btnOK = (Button) vi.findViewById(R.id.adialog_btnOK);
                    Button btnCancel = (Button) vi.findViewById(R.id.adialog_options_btnCancel);

                    // Captured on the activity so the OK handler builds the key from the same id
                    // when clicked.
                    selectedVodId = currentMovie.streamId;

                    // In favourites view the dialog can only remove, and the grid is rebuilt from
                    // favourites so the removed movie disappears at once.
                    if (isFavouriteView) {
                        dialog.setCancelable(false);
                        txt.setText(getResources().getString(R.string.favourites_remove_part_1) + currentMovie.name + getResources().getString(R.string.favourites_remove_part_2));
                        btnOK.setText(getResources().getString(R.string.button_txt_remove));

                        btnOK.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The key is AppConfig.serverUrl plus selectedVodId, the
                                        // same form the favourites store holds.
                                        favourites.remove(AppConfig.serverUrl + selectedVodId);
                                        movies.clear();
                                        FavouritesStore.favouriteIds.clear();
                                        for (String fav : favourites.getAll()) {
                                            try {
                                                if (fav.startsWith(AppConfig.serverUrl)) {
                                                    if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                                        movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                                        FavouritesStore.favouriteIds.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())).streamId);
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // Logs the size of the rebuilt favourites list.
                                        Log.d("MoviesMobileActivity", "onClick: " + movies.size());
                                        movieAdapter.notifyDataSetChanged();
                                        movieGrid.invalidate();
                                        categoryList.clearFocus();
                                        Toast.makeText(getBaseContext(), getResources().getString(R.string.favourites_removed), Toast.LENGTH_LONG).show();

                                        try {
                                            currentPosition = 1;
                                            totalCount = movies.size();

                                            if (positionLabel != null) {
                                                positionLabel.setText(currentPosition + " / " + totalCount);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        itemLocked = false;
                                        // The dialog is closed only after the grid and counter
                                        // have been updated.
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        );

                        btnCancel.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            itemLocked = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                        );

                    } else {

                        dialog.setCancelable(false);

                        // The dialog text chooses add or remove from whether the key is stored
                        // when the dialog opens.
                        Vector<String> favs = favourites.getAll();
                        if (favs.contains(AppConfig.serverUrl + selectedVodId)) {
                            txt.setText(getResources().getString(R.string.favourites_remove_part_1) + currentMovie.name + getResources().getString(R.string.favourites_remove_part_2));
                            btnOK.setText(getResources().getString(R.string.button_txt_remove));
                        } else {
                            txt.setText(getResources().getString(R.string.favourites_add_part_1) + currentMovie.name + getResources().getString(R.string.favourites_add_part_2));
                            btnOK.setText(getResources().getString(R.string.button_txt_ok));
                        }

                        btnOK.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View vi) {

                                        // Membership is read again at click time and alone decides
                                        // between remove and add, so OK toggles the movie whatever
                                        // text was shown.
                                        Vector<String> favs = favourites.getAll();
                                        if (favs.contains(AppConfig.serverUrl + selectedVodId)) {
                                            favourites.remove(AppConfig.serverUrl + selectedVodId);
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.favourites_removed), Toast.LENGTH_LONG).show();
                                        } else {
                                            favourites.add(AppConfig.serverUrl + selectedVodId);
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.favourites_added), Toast.LENGTH_LONG).show();
                                        }

                                        // The grid keeps its movies here; only favouriteIds is
                                        // rebuilt and the grid redrawn.
                                        refreshFavourites("yes");
                                        itemLocked = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        );

                        btnCancel.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            itemLocked = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                        );
                    }
                    dialog.show();
                }
                // Returns false, so the long press is not consumed; itemLocked set above is what
                // makes the following item click return early.
                return false;
            }
        });

        // Every focus change in the grid updates the details panel and the counter through this
        // listener.
        movieGrid.setOnItemSelectedListener(new ItemSelectedListener());

        searchField = (EditText) findViewById(R.id.searchField);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        LinearLayout searchContainer = (LinearLayout) findViewById(R.id.searchContainer);

        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check runs on the trimmed text, so a query of only spaces shows the
                // empty-keyword toast.
                if (searchField != null && isSearchFieldEmpty(searchField)) {
                    Toast.makeText(MoviesMobileActivity.this, getResources().getString(R.string.search_keyword_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                String search_q = searchField.getText().toString().trim();
                // The query is trimmed again, and a length of zero returns without touching the
                // grid.
                if (search_q.length() == 0) {
                    return;
                }
                movies.clear();
                isRecentView = false;
                isFavouriteView = false;
                // Matching is a case-insensitive substring test over every movie, so a query of ar
                // matches the names Star and Harbor.
                for (Movie movie : FavouritesStore.allMovies.getItems()) {
                    if (movie.name.toLowerCase().contains(search_q.toLowerCase())) {
                        movies.add(movie);
                    }
                }
                movieAdapter.notifyDataSetChanged();
                try {
                    // The mode flags were cleared above, so a long press here opens the favourite
                    // dialog; selectedCategory still names the earlier row.
                    currentPosition = 1;
                    totalCount = movies.size();

                    if (positionLabel != null) {
                        positionLabel.setText(currentPosition + " / " + totalCount);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a password prompt for category. On an exact match it appends that category's movies to
     * movies, updates the counter and closes. Cancel is wired to DismissDialogListener, which is
     * given the dialog. The dialog keeps its default cancelable setting, so back closes it with
     * movies left as they were. It is called from the category click and from applySort.
     */
    public final void showAdultDialog(final Category category) {
        try {
            final Dialog dialog = new Dialog(this);

            LayoutInflater inflater = getLayoutInflater();
            View vi = inflater.inflate(R.layout.activity_password_prompt, null);

            EditText passwordField = (EditText) vi.findViewById(R.id.edittext_prompt_password);
            Button btnOK = (Button) vi.findViewById(R.id.button_prompt_ok);
            Button btnCancel = (Button) vi.findViewById(R.id.button_prompt_cancel);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(vi);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty or whitespace-only input is rejected before any comparison. The match
                    // against AppConfig.portalPassword is exact and case-sensitive. After a wrong
                    // entry the dialog stays open so the user can retry.
                    if (passwordField.getText().toString().equals("") || isSearchFieldEmpty(passwordField)) {
                        // If password field is empty
                        Toast.makeText(MoviesMobileActivity.this, getResources().getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                    } else if (AppConfig.portalPassword.equals(passwordField.getText().toString())) {
                        // The category click or a latest sort already cleared movies, so the grid
                        // ends up holding only this category.
                        movies.addAll(category.movies.getItems());
                        movieAdapter.notifyDataSetChanged();
                        // Jumping to the first item makes ItemSelectedListener load the details
                        // panel for the newly shown list.
                        movieGrid.setSelection(0);
                        totalCount = movies.size();
                        if (positionLabel != null) {
                            positionLabel.setText(currentPosition + " / " + totalCount);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        // If password is wrong
                        Toast.makeText(MoviesMobileActivity.this, getResources().getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The dialog is handed to DismissDialogListener for the cancel button; movies is not
            // refilled on this path.
            btnCancel.setOnClickListener(new DismissDialogListener(dialog));

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // On Activity Back
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MoviesMobileActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Only request code 7274 is handled; results with any other code are only logged.
        if (requestCode == 7274) {
            try {

                // In favourites view the grid is rebuilt from favourites so changes made before
                // returning show up. In the other views only favouriteIds is rebuilt and the grid
                // redrawn.
                if (isFavouriteView) {

                    // Without a favourites store there is nothing to rebuild, so the grid is left
                    // as it is.
                    if (favourites == null) {
                        return;
                    }

                    movies.clear();
                    FavouritesStore.favouriteIds.clear();
                    for (String fav : favourites.getAll()) {
                        try {
                            if (fav.startsWith(AppConfig.serverUrl)) {
                                if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                    movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                    FavouritesStore.favouriteIds.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())).streamId);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    movieAdapter.notifyDataSetChanged();
                    movieGrid.invalidate();
                    categoryList.clearFocus();

                    try {
                        // As after a removal, the counter restarts at 1 with the rebuilt size.
                        currentPosition = 1;
                        totalCount = movies.size();

                        if (positionLabel != null) {
                            positionLabel.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {

                    try {
                        refreshFavourites("yes");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds FavouritesStore.favouriteIds from favourites without touching movies. With stored
     * keys serverUrl+7 and serverUrl+9 where only 7 is in moviesById, the ids hold just that
     * movie's streamId. An update of yes, in any letter case, also notifies the adapter and
     * redraws.
     */
    public final void refreshFavourites(String update) {
        try {
            if (favourites != null) {
                FavouritesStore.favouriteIds.clear();
                for (String fav : favourites.getAll()) {
                    try {
                        if (fav.startsWith(AppConfig.serverUrl)) {
                            if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                FavouritesStore.favouriteIds.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())).streamId);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // A null update throws here, and the outer catch swallows it after favouriteIds is
            // already rebuilt.
            if (update.equalsIgnoreCase("yes")) {
                Log.d("MoviesMobileActivity", "updateFavouriteChIdsList: called... " + FavouritesStore.favouriteIds.size());
                movieAdapter.notifyDataSetChanged();
                movieGrid.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by both the search button and the password prompt; the text is trimmed before the
     * emptiness test.
     */
    private boolean isSearchFieldEmpty(EditText searchField) {
        // True when the field holds nothing but whitespace
        CharSequence searchQuery = searchField.getText().toString().trim();
        return TextUtils.isEmpty(searchQuery);
    }

    /**
     * Applies the stored sort key to the given instance. Rating, ascending and descending reorder
     * the current movies in place with the matching comparator. Latest clears movies and rebuilds
     * them from the source that selectedCategory names, undoing any earlier reordering, and
     * default changes nothing. Every path ends by notifying the adapter and jumping to the first
     * item.
     */
    public static void applySort(MoviesMobileActivity moviesMobileActivity) {
        try {

            SharedPreferences sp = moviesMobileActivity.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
            String stb_sort_check = sp.getString("stb_sort_Pref_name", "stb_sort_default");
            // Default leaves movies in whatever order it currently has.
            if (stb_sort_check.equals("stb_sort_default")) {
                // default order: the list stays as it is
            } else if (stb_sort_check.equals("stb_sort_latest")) {
                moviesMobileActivity.movies.clear();
                // The rebuild mirrors the category click branch for branch; for selectedCategory 4
                // it reads categories index 1.
                if (moviesMobileActivity.selectedCategory == 0) {
                    moviesMobileActivity.movies.addAll(FavouritesStore.allMovies.getItems());
                } else if (moviesMobileActivity.selectedCategory == 1) {
                    FavouritesStore.favouriteIds.clear();
                    // Reads the static favourites directly and rebuilds favouriteIds alongside
                    // movies, as the favourites row does.
                    for (String fav : favourites.getAll()) {
                        try {
                            if (fav.startsWith(AppConfig.serverUrl)) {
                                if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                    moviesMobileActivity.movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                                    FavouritesStore.favouriteIds.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())).streamId);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (moviesMobileActivity.selectedCategory == 2) {
                    Vector<String> vec = moviesMobileActivity.favoritesStore.getAll();

                    // Newest first, as in the recent row: the last stored entry is added first.
                    for (int i = vec.size() - 1; i >= 0; i--) {
                        String fav = vec.get(i);
                        if (fav.startsWith(AppConfig.serverUrl)) {
                            if (Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())) != null) {
                                moviesMobileActivity.movies.add(Movie.moviesById.get(fav.substring(AppConfig.serverUrl.length())));
                            }
                        }
                    }
                } else {
                    // selectedCategory must be at least 3 here; row 3 maps to categories index 0.
                    Category cat = FavouritesStore.categories.get(moviesMobileActivity.selectedCategory - 3);
                    // An adult category asks for the password again, as its click does.
                    if (cat.name.toLowerCase().contains("adults") || cat.name.toLowerCase().contains("adult")) {
                        moviesMobileActivity.showAdultDialog(cat);
                    } else {
                        moviesMobileActivity.movies.addAll(cat.movies.getItems());
                    }
                }
            } else if (stb_sort_check.equals("stb_sort_rating")) {
                // Collections.sort is stable, so movies the comparator treats as equal keep their
                // current relative order.
                Collections.sort(moviesMobileActivity.movies, new RatingComparator());
            } else if (stb_sort_check.equals("stb_sort_ascending")) {
                Collections.sort(moviesMobileActivity.movies, new AscendingComparator());
            } else if (stb_sort_check.equals("stb_sort_descending")){
                Collections.sort(moviesMobileActivity.movies, new DescendingComparator());
            }
            // totalCount and positionLabel are left as they are; a reorder does not change the
            // count.
            moviesMobileActivity.movieAdapter.notifyDataSetChanged();
            moviesMobileActivity.movieGrid.invalidate();
            moviesMobileActivity.movieGrid.setSelection(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Set before super so a pending clockTask run sees the flag and does not post itself
        // again.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and the event is still passed to super afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    // The focused movie: its name and rating, and the position counter
    public final class ItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The title is set at once from the list item; the other panel fields keep the
                // previous movie's values until the reply arrives.
                Movie movie = movies.get(position);
                ((TextView) findViewById(R.id.textviewMovieTitle)).setText(movie.name);
                // the rest of the panel from get_vod_info, as on TV
                HashMap<String, String> params = new HashMap<>();
                // A fresh map per focus change, separate from the vodParams field that the item
                // click fills.
                params.put("username", AppConfig.username);
                params.put("password", AppConfig.password);
                params.put("action", "get_vod_info");
                params.put("vod_id", movie.streamId);
                // Each focus change creates a new request queue and sends its own get_vod_info
                // request, so scrolling can leave several requests in flight at once.
                Volley.newRequestQueue(MoviesMobileActivity.this).add(new PlayerApiRequest(AppConfig.serverUrl + AppConfig.apiPath, params, response -> {
                    try {
                        // a reply for a movie the user has moved on from is dropped
                        if (movies.indexOf(movie) != movieGrid.getSelectedItemPosition()) {
                            return;
                        }
                        // The reply must hold an info object, or getJSONObject throws and the
                        // catch leaves the panel unchanged. Any key missing from info shows n/a
                        // through optString.
                        JSONObject info = new JSONObject(response).getJSONObject("info");
                        ((TextView) findViewById(R.id.textviewMovieYear)).setText(info.optString("releasedate", "n/a"));
                        ((TextView) findViewById(R.id.textviewMovieLength)).setText(info.optString("duration", "n/a"));
                        ((TextView) findViewById(R.id.textviewGenres)).setText(info.optString("genre", "n/a"));
                        ((TextView) findViewById(R.id.textviewMovieDirected)).setText(info.optString("director", "n/a"));
                        ((TextView) findViewById(R.id.textviewMovieCast)).setText(info.optString("cast", "n/a"));
                        ((TextView) findViewById(R.id.textviewMovieDescription)).setText(info.optString("plot", "n/a"));
                        // An empty or n/a image loads default_background instead. The Object cast
                        // lets the ternary carry either a resource id or a URL string into Glide's
                        // load.
                        String image = info.optString("movie_image", "n/a");
                        Glide.with(MoviesMobileActivity.this).load(image.isEmpty() || image.equalsIgnoreCase("n/a") ? (Object) R.drawable.default_background : image)
                                .placeholder(R.drawable.default_background).into((ImageView) findViewById(R.id.coverImageview));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, new MovieDetailsErrorListener()));
                // an empty rating throws here, after the request is sent
                ((RatingBar) findViewById(R.id.textviewMovieRating)).setRating(Float.parseFloat(movie.rating) / 2f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These lines sit after the try, so the counter updates even when the request or the
            // rating step failed; focusing position 4 of 20 shows 5 / 20.
            currentPosition = position + 1;
            positionLabel.setText(currentPosition + " / " + movies.size());
        }

        /**
         * Nothing is cleared when the grid loses its selection, so the panel keeps the last
         * movie's details.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
