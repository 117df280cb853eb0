/*
 * Shows a grid of TV series next to a list of category rows, with a header clock and counter,
 * search, sort options and two separate favourites lists. onCreate wires every view and listener
 * and fills the grid from the first series category. After that, category clicks, search, sorting
 * and favourite edits all refill the one shared seriesList in place and then call
 * notifyDataSetChanged on the adapter built over it. Selecting a grid item stores requestParams
 * and sends a series-info request through loadSeriesInfo, and clicking one opens the detail
 * activity, whose return is handled in onActivityResult. Favourites live in the static
 * favouritesManager (row 1) and the per-instance favoritesStore (row 2); both are keyed by
 * AppConfig.serverUrl followed by the series id, and FavouritesStore.favouriteIds is rebuilt from
 * favouritesManager after each change made here.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import app.ui.FavouritesStore;
import app.ui.LocaleContextWrapper;
import app.ui.SeriesInfoRequest;
import app.ui.SortAscendingClickListener;
import app.ui.SortDefaultClickListener;
import app.ui.SortDescendingClickListener;
import app.ui.SortLatestClickListener;
import app.ui.SortRatingClickListener;
import app.ui.TvSeriesInfoResponseListener;

import adapters.CategoryListAdapter;
import adapters.SeriesGridAdapter;

import helpers.SeriesAscendingComparator;
import helpers.SeriesDescendingComparator;
import helpers.SeriesInfoErrorListener;
import helpers.SeriesRatingComparator;
import storage.FavoritesStore;
import storage.FavouritesManager;
import models.SeriesCategory;
import models.SeriesInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;

import util.AppUtils;
import util.DisplayLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * All state lives in public instance fields plus the static favouritesManager. The static helpers
 * loadSeriesInfo and applySort work on an instance passed to them, so they read and write the same
 * fields as the listeners below.
 */
public class TvSeriesMobileActivity extends AppCompatActivity {

    public GridView seriesGrid;

    public ListView categoryList;

    /**
     * Stays null until near the end of onCreate, so anything that notifies it earlier, such as
     * refreshFavourites("yes"), would throw.
     */
    public SeriesGridAdapter seriesAdapter;

    /**
     * Passed to DisplayLog.startMetricsLog in onCreate and then logged; this class does not read
     * it anywhere else.
     */
    public DisplayMetrics metrics;

    public EditText searchField;

    public TextView genreView;

    public TextView castView;

    public TextView plotView;

    public TextView titleView;

    public TextView directorView;

    public RatingBar ratingBar;

    public TextView ageView;

    public TextView durationView;

    public TextView episodesView;

    public ImageView posterView;

    /**
     * The Glide callbacks in onCreate refer to this field, so it is assigned before the load
     * starts.
     */
    public RelativeLayout backgroundLayout;

    /**
     * Stored in a field rather than passed, because loadSeriesInfo is given only the activity. The
     * map is rebuilt on every grid selection just before that call.
     */
    public HashMap<String,String> requestParams;

    /**
     * True only while row 2 (favoritesStore) is showing. In that state a grid long press offers
     * removal from favoritesStore instead of the favouritesManager dialog. Category clicks and
     * search reset it.
     */
    public boolean inFavoritesStore = false;

    /**
     * Static, so it outlives a single activity instance; onCreate creates it only when it is still
     * null, and later instances reuse it.
     */
    public static FavouritesManager favouritesManager;

    /**
     * The adapter is built over this exact Vector, so every refill clears and refills it in place.
     * Assigning a new Vector here would leave the grid showing the old one.
     */
    public Vector<SeriesInfo> seriesList = new Vector<SeriesInfo>();

    /**
     * Backs row 2. Its keys are listed in reverse of getAll order, so the last key it returns is
     * shown first.
     */
    public FavoritesStore favoritesStore;

    public ImageButton searchButton;

    /**
     * Written once in onCreate and then every 20 seconds by clockTicker, as time, a vertical bar,
     * then date.
     */
    public TextView clockView;

    /**
     * This is a row index in categoryList, not a category index. 0 is all series, 1 and 2 are the
     * two favourite lists, and 3 and up map to FavouritesStore.seriesCategories shifted by 3.
     */
    public int selectedCategory;

    /**
     * Size of seriesList after the last refill, shown on the right of the counter. applySort does
     * not update it.
     */
    public int totalCount;

    /**
     * One-based position of the selected grid item, set by onItemSelected as position + 1. Search
     * and the favourite edits reset it to 1, but a category click keeps whatever value it last
     * had.
     */
    public int currentPosition = 0;

    public TextView counterView;

    /**
     * Set by a grid long press so that the item click that can follow does not open the detail
     * screen. It is cleared by the dialog buttons and whenever a category row gets selected.
     */
    public boolean longPressActive = false;

    /**
     * True only while row 1 (favouritesManager) is showing. It changes the long-press dialog to
     * removal only and makes onActivityResult reload the list.
     */
    public boolean inFavouritesManager = false;

    /**
     * The series the favourite dialog acts on. The dialog's click handlers read this field, not
     * the local series, at the moment they run.
     */
    public String selectedSeriesId = "";

    /**
     * Taken from a boolean resource, so it follows the resource qualifiers of the device the app
     * runs on.
     */
    public boolean isTablet;

    /**
     * These strings, like the detail-panel views, start out empty here and are never written by
     * this class; being public, they can be set from outside it.
     */
    public String infoTitle = "";

    public String infoGenre = "";

    public String infoCast = "";

    public String infoPlot = "";

    public String infoDirector = "";

    public String infoAge = "";

    public String infoDuration = "";

    public String infoEpisodes = "";

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read before setContentView because the window flags further down depend on it.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        metrics = new DisplayMetrics();

        Log.d("TvSeriesMobileActivity",
                DisplayLog.startMetricsLog(getWindowManager().getDefaultDisplay(), metrics, "onCreate: ")
                        .append(isTablet).append(" ")
                        .append(metrics.densityDpi).append(" ").append(metrics.density).append(" ")
                        .append(metrics.widthPixels).append(" ")
                        .append(metrics.heightPixels).toString());

        setContentView(R.layout.tv_series_mobile_activity);

        // This writes to the stb_sort_Pref file. The sort dialog and applySort read
        // stb_series_sort_Pref, so this write does not affect them.
        SharedPreferences settings = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_latest");
        editor.commit();

        // Both branches keep the screen on and go fullscreen; only the tablet branch also changes
        // the decor view, hides the action bar and calls SubscriptionActivity.hideSystemUi.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().getDecorView().setSystemUiVisibility(8);

            // getActionBar can return null, for example under a theme without a framework action
            // bar, so it is checked before hiding.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            SubscriptionActivity.hideSystemUi(this);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {

            backgroundLayout = (RelativeLayout) findViewById(R.id.rl_tv_series_mobile_activity);

            // The background loads asynchronously. onLoadStarted and onLoadFailed fall
            // back to the home_background colour, onResourceReady applies the loaded drawable, and
            // onLoadCleared leaves the background unchanged.
            Glide.with(this)
                    .load(R.drawable.live_tv_background).into(new CustomTarget() {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesMobileActivity.this, R.color.home_background));
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            Drawable drawable = (Drawable) resource;
                            backgroundLayout.setBackground(drawable);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesMobileActivity.this, R.color.home_background));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeHolderDrawable) {

                        }
                    });

        } catch (Exception e) {
            // Runs only if starting the Glide load throws at once; failures after the load starts
            // go to onLoadFailed.
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesMobileActivity.this, R.color.home_background));
            e.printStackTrace();
        }

        // The detail-panel views are looked up here, but this class never writes to them
        // afterwards.
        titleView = (TextView)findViewById(R.id.infotitle);

        genreView = (TextView)findViewById(R.id.infogenre);

        castView = (TextView)findViewById(R.id.infocast);

        plotView = (TextView)findViewById(R.id.infoplot);

        directorView = (TextView)findViewById(R.id.infodirector);

        ratingBar = (RatingBar)findViewById(R.id.inforating);

        ageView = (TextView)findViewById(R.id.infoage);

        durationView = (TextView)findViewById(R.id.infoduration);

        episodesView = (TextView)findViewById(R.id.infoepisodes);

        posterView = (ImageView)findViewById(R.id.infoposter);

        // The adapter is not attached yet, so clearing needs no notify here.
        seriesList.clear();

        favoritesStore = new FavoritesStore(this);

        // Created only once per process while the static field holds it, so favourites kept by one
        // instance are seen by the next.
        if (favouritesManager == null) favouritesManager = new FavouritesManager(this);

        // Must be "no" here because seriesAdapter is still null. With "yes", favouriteIds would be
        // rebuilt, the notify would throw, and the catch in refreshFavourites would swallow the
        // error.
        refreshFavourites("no");

        // Keeps the keyboard closed when the screen opens, even though the search field could take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try {
            clockView = (TextView) findViewById(R.id.headertimeview);
            Calendar c = Calendar.getInstance();
            // The time uses a 24-hour pattern. The date pattern spells out the weekday and the
            // month name in the default locale.
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateformat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

            clockView.setText(timeformat.format(c.getTime()) + " | " + dateformat.format(c.getTime()));
            // The first tick comes 20 seconds later. The Handler is created on the thread running
            // onCreate, so clockTicker runs there as well.
            new Handler().postDelayed(clockTicker, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryList = (ListView)findViewById(R.id.seriescategories);

        seriesGrid = (GridView)findViewById(R.id.seriesgridview);

        counterView = (TextView) findViewById(R.id.headercounter);

        // Lets DPAD_LEFT from the first grid column return focus to the categories. The key
        // listener is needed because focus-left ids alone do not cover moving within the grid.
        seriesGrid.setOnKeyListener(new GridKeyListener());

        // The two focus ids pair the list and the grid so that DPAD left and right move between
        // them.
        categoryList.setNextFocusRightId(R.id.seriesgridview);
        seriesGrid.setNextFocusLeftId(R.id.seriescategories);

        CategoryListAdapter categoryAdapter = new CategoryListAdapter(
                this, FavouritesStore.getCategoryNames(),
                6);

        categoryList.setAdapter(categoryAdapter);
        // Row 3 is the first entry of FavouritesStore.seriesCategories, which is what the grid is filled
        // with below. Keep this selection and that fill in step.
        categoryList.requestFocus();
        categoryList.setSelection(3);

        // Opens the sort options. A fresh Dialog is built on every click, so the checkbox state
        // always reflects the saved preference at that moment.
        Button searchSettingsBtn = (Button)findViewById(R.id.searchsettings);

        searchSettingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    final Dialog sortDialog = new Dialog(TvSeriesMobileActivity.this,
                            android.R.style.Theme_Holo_Dialog);
                    sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    sortDialog.setContentView(R.layout.series_sort_options);

                    // Overwriting the window attributes' animation style must happen before show()
                    // to take effect.
                    sortDialog.getWindow().getAttributes().windowAnimations =
                            R.style.ImageViewInfoDialogAnimation;
                    try {
                        sortDialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CheckBox sortdefaultBtn =
                            (CheckBox) sortDialog.findViewById(R.id.sortdefaultcheck);
                    CheckBox sortlatestBtn =
                            (CheckBox) sortDialog.findViewById(R.id.sortlatestcheck);
                    CheckBox sortratingBtn =
                            (CheckBox) sortDialog.findViewById(R.id.sortratingcheck);
                    CheckBox sortascendingBtn =
                            (CheckBox) sortDialog.findViewById(R.id.sortascendingcheck);
                    CheckBox sortdescendingBtn =
                            (CheckBox) sortDialog.findViewById(R.id.sortdescendingcheck);

                    SharedPreferences settings = getSharedPreferences(
                            "stb_series_sort_Pref", MODE_PRIVATE);
                    // Falls back to the default option when nothing has been saved yet, matching
                    // applySort's fallback.
                    String sort = settings.getString(
                            "stb_series_sort_Pref_name", "stb_series_sort_default");

                    Log.d("TvSeriesMobileActivity", "=>: " + sort);
                    // Only the saved option's box is checked. An unknown stored value leaves all
                    // five unchecked.
                    if (sort.equals("stb_series_sort_default")) {
                        sortdefaultBtn.setChecked(true);
                    } else if (sort.equals("stb_series_sort_latest")) {
                        sortlatestBtn.setChecked(true);
                    } else if (sort.equals("stb_series_sort_rating")) {
                        sortratingBtn.setChecked(true);
                    } else if (sort.equals("stb_series_sort_ascending")) {
                        sortascendingBtn.setChecked(true);
                    } else if (sort.equals("stb_series_sort_descending")) {
                        sortdescendingBtn.setChecked(true);
                    }

                    // Each listener gets the activity plus the other four boxes. The box passed in
                    // the first position is left out of each listener's own list.
                    sortdefaultBtn.setOnClickListener(new SortDefaultClickListener(
                            TvSeriesMobileActivity.this, sortlatestBtn, sortratingBtn,
                            sortascendingBtn, sortdescendingBtn));

                    sortlatestBtn.setOnClickListener(new SortLatestClickListener(
                            TvSeriesMobileActivity.this, sortdefaultBtn, sortratingBtn,
                            sortascendingBtn, sortdescendingBtn));

                    sortratingBtn.setOnClickListener(new SortRatingClickListener(
                            TvSeriesMobileActivity.this, sortdefaultBtn, sortlatestBtn,
                            sortascendingBtn, sortdescendingBtn));

                    sortascendingBtn.setOnClickListener(new SortAscendingClickListener(
                            TvSeriesMobileActivity.this, sortdefaultBtn, sortlatestBtn,
                            sortratingBtn, sortdescendingBtn));

                    sortdescendingBtn.setOnClickListener(new SortDescendingClickListener(
                            TvSeriesMobileActivity.this, sortdefaultBtn, sortlatestBtn,
                            sortratingBtn, sortascendingBtn));

                    // Cancelable, so back or an outside tap closes the dialog without changing the
                    // saved sort.
                    sortDialog.setCancelable(true);
                    sortDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Select Series
        seriesList.clear();

        // Outside any try: FavouritesStore.seriesCategories must hold at least one category before
        // this activity starts, or onCreate throws here.
        SeriesCategory serCat = FavouritesStore.seriesCategories.get(0);

        seriesList.addAll(serCat.series.getItems());
        // Row 3 matches seriesCategories.get(0), following the position - 3 mapping used by the
        // category click and applySort.
        selectedCategory = 3;
        totalCount = seriesList.size();

        // The adapter keeps seriesList itself, which is why every later refill mutates that Vector
        // in place.
        seriesAdapter = new SeriesGridAdapter(this,
                R.layout.tv_series_activity_grid_item, seriesList);

        seriesAdapter.notifyDataSetChanged();

        seriesGrid.setAdapter(seriesAdapter);

        // Rebuilds seriesList for the clicked row and sets the two favourites flags to match it.
        // The same row-to-source mapping is repeated in applySort and must stay in step with it.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {

                try {

                    // Stored first so a later applySort with the latest order rebuilds this same
                    // row.
                    selectedCategory = position;

                    seriesList.clear();

                    // Row 0 shows every series in FavouritesStore.allSeries, in that list's order.
                    if (position == 0) {

                        inFavoritesStore = false;
                        inFavouritesManager = false;

                        seriesList.addAll(FavouritesStore.allSeries.getItems());

                        seriesAdapter.notifyDataSetChanged();

                        seriesGrid.invalidate();

                    } else if (position == 1) {

                        // Showing row 1 also rebuilds favouriteIds, so it stays equal to the ids
                        // of the listed favourites.
                        FavouritesStore.favouriteIds.clear();

                        inFavoritesStore = false;
                        inFavouritesManager = true;

                        Vector<String> keys =
                                favouritesManager.getAll();

                        for (String id : keys) {
                            try {
                                // Keys are AppConfig.serverUrl followed by the series id. A key
                                // without the prefix, or whose id is not in seriesById, is skipped
                                // rather than shown.
                                if (id.startsWith(AppConfig.serverUrl) &&
                                        SeriesInfo.seriesById.get(id.substring(
                                                AppConfig.serverUrl.length())) != null) {
                                    seriesList.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())));
                                    FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())).seriesId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        seriesAdapter.notifyDataSetChanged();

                        seriesGrid.invalidate();

                    } else if (position == 2) {

                        // Row 2 walks the keys backwards. If getAll returns keys for series A, B
                        // and C, the grid shows C, B, A.
                        inFavoritesStore = true;
                        inFavouritesManager = false;

                        Vector<String> ids = favoritesStore.getAll();

                        for (int i = ids.size() - 1; i >= 0; i--) {
                            String id = ids.get(i);
                            try {
                                if (id.startsWith(AppConfig.serverUrl) &&
                                        SeriesInfo.seriesById.get(id.substring(
                                                AppConfig.serverUrl.length())) != null) {
                                    seriesList.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        seriesAdapter.notifyDataSetChanged();

                        seriesGrid.invalidate();

                    } else {

                        inFavoritesStore = false;
                        inFavouritesManager = false;

                        // Rows from 3 onward map to categories shifted by 3; for example, row 5
                        // shows seriesCategories.get(2). An index outside the list throws, the
                        // outer catch takes it, and seriesList is left cleared without a notify.
                        SeriesCategory category =
                                FavouritesStore.seriesCategories.get(position - 3);

                        seriesList.addAll(category.series.getItems());

                        seriesAdapter.notifyDataSetChanged();

                        seriesGrid.invalidate();

                    }

                    // Moves the selection back to the first item so it cannot point past the end
                    // of a shorter list.
                    seriesGrid.setSelection(0);

                    try {
                        // currentPosition is not reset here, so the counter keeps the previous
                        // selection number until the grid reports a new one.
                        totalCount = seriesList.size();
                        if (counterView != null)
                            counterView.setText(
                                    currentPosition + " / " + totalCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Listener for focus change
        categoryList.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        try {
                            // Moving through the category list cancels a pending long press, so
                            // the next grid click opens details again.
                            longPressActive = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                try {

                    // Skips the click that can follow a long press, so the favourite dialog is not
                    // covered by the detail screen.
                    if (longPressActive)
                        return;

                    SeriesInfo series = seriesList.get(position);

                    Intent info = new Intent(
                            TvSeriesMobileActivity.this,
                            TvSeriesMobileDetailActivity.class);
                    // The detail screen gets only these six values; its result comes back to
                    // onActivityResult under 7274.
                    info.putExtra("seriesName", series.name);
                    info.putExtra("seriesImage", series.cover);
                    info.putExtra("releaseDate", series.releaseDate);
                    info.putExtra("seriesRating", series.rating);
                    info.putExtra("youtube", series.youtubeTrailer);
                    info.putExtra("series_stream_id", series.seriesId);
                    startActivityForResult(info, 7274);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens one of three dialogs. In row 2 it offers removal from favoritesStore. In row 1 it
        // offers removal from favouritesManager. Anywhere else it adds the series to
        // favouritesManager or removes it, depending on whether it is already there.
        seriesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                           int position, long arg3) {

                // Set before any branch so that the item click on release is ignored even if a
                // branch returns early.
                longPressActive = true;

                if (inFavoritesStore) {

                    final SeriesInfo series = seriesList.get(position);

                    if (series == null)
                        return false;

                    final Dialog dialog = new Dialog(
                            TvSeriesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.remove_favorite_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView title = (TextView) dialogView.findViewById(R.id.rmvttl);
                    Button yesBtn = (Button) dialogView.findViewById(R.id.rmvyesbtn);
                    Button noBtn = (Button) dialogView.findViewById(R.id.rmvnobtn);

                    // Not cancelable, so only the yes and no buttons close it, and those are what
                    // clear longPressActive.
                    dialog.setCancelable(false);

                    title.setText(
                            getResources().getString(R.string.removefromfavourite) +
                                    series.name + getResources().getString(R.string.questionmark));

                    yesBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try {

                                // Removes the key, then rebuilds row 2 in reverse key order, the
                                // same way a click on row 2 does.
                                favoritesStore.remove(
                                        AppConfig.serverUrl + series.seriesId);

                                seriesList.clear();

                                Vector<String> ids = favoritesStore.getAll();

                                for (int i = ids.size() - 1; i >= 0; i--) {
                                    String id = ids.get(i);
                                    try {
                                        if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                            seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                seriesAdapter.notifyDataSetChanged();

                                seriesGrid.invalidate();

                                categoryList.clearFocus();

                                try {
                                    // After a removal the counter restarts at 1 over the new
                                    // total; for example, removing one of 5 shows "1 / 4".
                                    currentPosition = 1;
                                    totalCount = seriesList.size();
                                    if (counterView != null)
                                        counterView.setText(currentPosition + " / " + totalCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                longPressActive = false;

                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    noBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try {
                                longPressActive = false;
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    dialog.show();

                } else {

                    final SeriesInfo series = seriesList.get(position);

                    if (series == null)
                        return false;

                    final Dialog dialog = new Dialog(
                            TvSeriesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.favorite_dialog, null);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView questionTxt = (TextView) dialogView.findViewById(R.id.favttl);
                    Button favBtn = (Button) dialogView.findViewById(R.id.favbtn);
                    Button favNoBtn = (Button) dialogView.findViewById(R.id.favnobtn);

                    // Copied to the field here, and the button handlers read the field when they
                    // run.
                    selectedSeriesId = series.seriesId;

                    // Captured when the dialog opens: in row 1 the dialog only offers removal,
                    // because every series listed there is already a favourite.
                    boolean inFavourites = inFavouritesManager;

                    dialog.setCancelable(false);

                    if (inFavourites) {

                        questionTxt.setText(
                                getResources().getString(
                                        R.string.willberemovedfromfavourite) +
                                        series.name +
                                        getResources().getString(R.string.fromfavourite));

                        favBtn.setText(
                                getResources().getString(R.string.removefavourite));

                        favBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {

                                    // After removal, row 1 is rebuilt from favouritesManager in
                                    // getAll order, and favouriteIds is rebuilt with it.
                                    favouritesManager.remove(
                                            AppConfig.serverUrl +
                                                    selectedSeriesId);

                                    seriesList.clear();

                                    FavouritesStore.favouriteIds.clear();

                                    Vector<String> favs = favouritesManager.getAll();

                                    for (String id : favs) {
                                        try {
                                            if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                                seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                                FavouritesStore.favouriteIds.add(
                                                        SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Log.d("TvSeriesMobileActivity", "onClick: " + seriesList.size());
                                    seriesAdapter.notifyDataSetChanged();

                                    seriesGrid.invalidate();

                                    categoryList.clearFocus();

                                    Toast.makeText(getBaseContext(),
                                            getResources().getString(R.string.removedfromfavourite),
                                            Toast.LENGTH_LONG).show();

                                    try {
                                        currentPosition = 1;
                                        totalCount = seriesList.size();
                                        if (counterView != null)
                                            counterView.setText(currentPosition + " / " + totalCount);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Placed outside the try, so the long-press flag is cleared and
                                // the dialog closed even when the removal throws.
                                longPressActive = false;

                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                        });

                        favNoBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {

                                    longPressActive = false;

                                    if (dialog.isShowing())
                                        dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });

                    } else {

                        Vector<String> favs
                                = favouritesManager.getAll();

                        // This check only picks the text and button label. The click handler
                        // checks again, so its action follows the store as it is at click time.
                        if (!favs.contains(AppConfig.serverUrl + selectedSeriesId)) {
                            questionTxt.setText(
                                    getResources().getString(
                                            R.string.willbeaddedtofavourite) +
                                            series.name +
                                            getResources().getString(R.string.tofavourite));
                            favBtn.setText(
                                    getResources().getString(R.string.addfavourite));
                        } else {
                            questionTxt.setText(
                                    getResources().getString(
                                            R.string.willberemovedfromfavourite) +
                                            series.name + getResources().getString(
                                            R.string.fromfavourite));
                            favBtn.setText(
                                    getResources().getString(R.string.removefavourite));
                        }

                        favBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Vector<String> favs
                                        = favouritesManager.getAll();

                                // A present key is removed and a missing one added, so pressing
                                // the button always flips membership for selectedSeriesId.
                                if (favs.contains(AppConfig.serverUrl + selectedSeriesId)) {
                                    favouritesManager.remove(
                                            AppConfig.serverUrl +
                                                    selectedSeriesId);
                                    Toast.makeText(getBaseContext(),
                                            getResources().getString(
                                                    R.string.removedfromfavourite),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    favouritesManager.add(
                                            AppConfig.serverUrl + selectedSeriesId);
                                    Toast.makeText(getBaseContext(),
                                            getResources().getString(R.string.imageviewAddedtofavourite),
                                            Toast.LENGTH_LONG).show();
                                }

                                // Only favouriteIds and the grid drawing change here. seriesList
                                // stays as it is because this branch never runs for row 1.
                                refreshFavourites("yes");

                                longPressActive = false;

                                if (dialog.isShowing())
                                    dialog.dismiss();

                            }

                        });

                        favNoBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {

                                    longPressActive = false;

                                    if (dialog.isShowing())
                                        dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });

                    }

                    dialog.show();

                }

                // Not consuming the long press. The click that may follow is blocked by
                // longPressActive, not by this return value.
                return false;
            }
        });

        seriesGrid.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View view, int position, long id) {

                        try {

                            // seriesList.get throws for a position outside the list; the outer
                            // catch keeps that from ending the activity.
                            SeriesInfo series = seriesList.get(position);

                            if (series != null) {

                                try {
                                    // A new map is made on each selection, so no parameter from an
                                    // earlier series is carried over.
                                    requestParams = new HashMap<String, String>();
                                    requestParams.clear();
                                    requestParams.put("username", AppConfig.username);
                                    requestParams.put("password", AppConfig.password);
                                    requestParams.put("action", "get_series_info");
                                    requestParams.put("series_id", series.seriesId);
                                    // Sent on every selection change, including each DPAD step
                                    // through the grid.
                                    loadSeriesInfo(TvSeriesMobileActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {

                                // The grid position is zero-based and the counter one-based;
                                // position 0 shows "1 / total".
                                currentPosition = position + 1;
                                if (counterView != null)
                                    counterView.setText(currentPosition + " / " + totalCount);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        searchField = (EditText) findViewById(R.id.searchtxtfld);

        searchButton = (ImageButton) findViewById(R.id.searchbutton);

        // Looked up here but not used further in this method.
        LinearLayout simulateFocusView = (LinearLayout) findViewById(R.id.searchfldhldr);

        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the field is blank, the search is refused with the nullsearchboxerror
                // toast.
                if (searchField != null && AppUtils.isEmpty(searchField)) {
                    Toast.makeText(TvSeriesMobileActivity.this,
                            getResources().getString(R.string.nullsearchboxerror), Toast.LENGTH_SHORT).show();
                } else {
                    // Trimmed before the length check, so input made only of spaces does not
                    // trigger a search.
                    String search = searchField.getText().toString().trim();

                    if (search.length() != 0) {

                        // selectedCategory is left unchanged, so a later sort by latest rebuilds
                        // the previously chosen row rather than the search results.
                        seriesList.clear();
                        inFavoritesStore = false;
                        inFavouritesManager = false;

                        // The search always covers allSeries, whatever row is showing. Both sides
                        // are lowercased, so "River" matches a name such as "The blue river".
                        for (Object item : FavouritesStore.allSeries.getItems()) {
                            SeriesInfo series = (SeriesInfo) item;
                            if (series.name.toLowerCase().contains(search.toLowerCase())) {
                                seriesList.add(series);
                            }
                        }

                        seriesAdapter.notifyDataSetChanged();

                        try {

                            currentPosition = 1;
                            totalCount = seriesList.size();
                            if (counterView != null)
                                counterView.setText(currentPosition + " / " + totalCount);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
    }

    /**
     * Set in onDestroy; clockTicker checks it before rescheduling itself.
     */
    public boolean destroyed;

    // Refreshes the header clock every 20 seconds until the activity is destroyed
    public Runnable clockTicker = new Runnable() {

        // Each run posts the next one, so there is only ever one pending tick. An exception before
        // the repost stops the ticking for good.
        public void run() {

            try {

                Calendar c = Calendar.getInstance();
                SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateformat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

                if (clockView != null)
                    clockView.setText(timeformat.format(c.getTime()) + " | " + dateformat.format(c.getTime()));

                // A tick already posted before onDestroy still runs once more, but then does not
                // repost.
                if (!destroyed)
                    new Handler().postDelayed(clockTicker, 20000);

            } catch (Exception e) {
                Log.d("Tomas", "Exception in setTime");
            }

        }
    };

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so the flag is already true for any tick that runs after this
        // point.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Builds a series-info request against AppConfig.serverUrl + AppConfig.apiPath and passes
     * it to the activity's request queue. Replies go to TvSeriesInfoResponseListener and failures to
     * SeriesInfoErrorListener.
     */
    public static void loadSeriesInfo(TvSeriesMobileActivity activity) {

        SeriesInfoRequest seriesInfoRequest = new SeriesInfoRequest(
                activity, AppConfig.serverUrl + AppConfig.apiPath,
                new TvSeriesInfoResponseListener(activity),
                new SeriesInfoErrorListener());

        // Volley.newRequestQueue creates and starts a new queue on every call, so each grid
        // selection gets its own queue.
        Volley.newRequestQueue(activity).add(seriesInfoRequest);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. The key is still passed to super, and all other keys go
        // straight there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reorders the grid to match the saved stb_series_sort_Pref value. The rating and name orders
     * sort seriesList in place. The latest order rebuilds the list from its source for
     * selectedCategory, because that source order is taken as latest. The default order leaves the
     * list untouched, so it keeps any earlier sort.
     */
    public static void applySort(TvSeriesMobileActivity amvma) {

        try {

            SharedPreferences sharedPref = amvma.getSharedPreferences(
                    "stb_series_sort_Pref", MODE_PRIVATE);
            String sort = sharedPref.getString(
                    "stb_series_sort_Pref_name", "stb_series_sort_default");

            // Leaves seriesList as it is, which may still be in an earlier sort order until the
            // row is clicked again.
            if (sort.equals("stb_series_sort_default")) {
                //Do nothing.
            } else if (sort.equals("stb_series_sort_latest")) {

                try {

                    // Rebuilding from the source undoes an earlier rating or name sort, because
                    // the sources are never reordered.
                    amvma.seriesList.clear();

                    // Uses the same row mapping as the category click; for example, a value of 4
                    // rebuilds from seriesCategories.get(1). Search results are not kept, because
                    // search does not change selectedCategory.
                    int position = amvma.selectedCategory;

                    if (position == 0) {

                        amvma.seriesList.addAll(FavouritesStore.allSeries.getItems());

                    } else if (position == 1) {

                        // Row 1 also rebuilds favouriteIds here, keeping it equal to the listed
                        // favourites.
                        FavouritesStore.favouriteIds.clear();

                        Vector<String> keys
                                = favouritesManager.getAll();

                        for (String id : keys) {
                            try {
                                if (id.startsWith(AppConfig.serverUrl) &&
                                        SeriesInfo.seriesById.get(id.substring(
                                                AppConfig.serverUrl.length())) != null) {
                                    amvma.seriesList.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())));
                                    FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())).seriesId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (position == 2) {

                        // Row 2 is rebuilt in reverse key order, the same as the category click,
                        // so both show the same order.
                        Vector<String> ids = amvma.favoritesStore.getAll();

                        for (int i = ids.size() - 1; i >= 0; i--) {
                            String id = ids.get(i);
                            try {
                                if (id.startsWith(AppConfig.serverUrl) &&
                                        SeriesInfo.seriesById.get(id.substring(
                                                AppConfig.serverUrl.length())) != null) {
                                    amvma.seriesList.add(SeriesInfo.seriesById.get(
                                            id.substring(AppConfig.serverUrl.length())));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        SeriesCategory category =
                                FavouritesStore.seriesCategories.get(position - 3);

                        amvma.seriesList.addAll(category.series.getItems());
                    }

                } catch(Exception ex) {
                    ex.printStackTrace();
                }

            } else if (sort.equals("stb_series_sort_rating")) {

                // The three comparator sorts reorder only what seriesList holds now, whether that
                // is a category, a favourites row or search results.
                Collections.sort(amvma.seriesList, new SeriesRatingComparator());

            } else if (sort.equals("stb_series_sort_ascending")) {

                Collections.sort(amvma.seriesList, new SeriesAscendingComparator());

            } else if (sort.equals("stb_series_sort_descending")) {

                Collections.sort(amvma.seriesList, new SeriesDescendingComparator());

            }

            // Redraws and moves the selection back to the first item. totalCount and the counter
            // text stay as they were.
            amvma.seriesAdapter.notifyDataSetChanged();

            amvma.seriesGrid.invalidate();

            amvma.seriesGrid.setSelection(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds FavouritesStore.favouriteIds from favouritesManager, keeping only keys that start
     * with AppConfig.serverUrl and name a series in seriesById. It never touches seriesList. With
     * "yes" it also redraws the grid, which needs seriesAdapter to exist.
     */
    public final void refreshFavourites(String refresh) {

        try {

            // While the manager is still null, favouriteIds is left as it was rather than cleared.
            if (favouritesManager != null) {

                FavouritesStore.favouriteIds.clear();

                Vector<String> keys
                        = TvSeriesMobileActivity.favouritesManager.getAll();

                for (String id : keys) {
                    try {
                        if (id.startsWith(AppConfig.serverUrl) &&
                                SeriesInfo.seriesById.get(id.substring(
                                        AppConfig.serverUrl.length())) != null) {
                            FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(
                                    id.substring(AppConfig.serverUrl.length())).seriesId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Compared ignoring case, so "YES" also redraws. Any other string only rebuilds the
            // ids.
            if (refresh.equalsIgnoreCase("yes")) {
                Log.d("TvSeriesMobileActivity", "updateFavouriteChIdsList: called... " + FavouritesStore.favouriteIds.size());
                seriesAdapter.notifyDataSetChanged();
                seriesGrid.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context that
        // LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public final void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Called first for every result, and only the detail screen's code is handled below.
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("TvSeriesMobileActivity", "onActivityResult req="
                + requestCode + ", res=" + resultCode);

        // 7274 is the request code used when opening the series detail screen
        if (requestCode == 7274) {
            try {

                // In row 1 the list itself mirrors favouritesManager, so it is rebuilt in case the
                // detail screen changed membership. The counter restarts at 1.
                if (inFavouritesManager) {

                    seriesList.clear();

                    FavouritesStore.favouriteIds.clear();

                    Vector<String> keys = favouritesManager.getAll();

                    for (String id : keys) {
                        try {
                            if (id.startsWith(AppConfig.serverUrl) &&
                                    SeriesInfo.seriesById.get(id.substring(
                                            AppConfig.serverUrl.length())) != null) {
                                seriesList.add(SeriesInfo.seriesById.get(
                                        id.substring(AppConfig.serverUrl.length())));
                                FavouritesStore.favouriteIds.add(
                                        SeriesInfo.seriesById.get(
                                                id.substring(AppConfig.serverUrl.length())).seriesId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Log.d("TvSeriesMobileActivity", "onClick: " + seriesList.size());
                    seriesAdapter.notifyDataSetChanged();

                    seriesGrid.invalidate();

                    categoryList.clearFocus();
                    try {
                        currentPosition = 1;
                        totalCount = seriesList.size();
                        if (counterView != null)
                            counterView.setText(currentPosition + " / " + totalCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // Outside row 1 only favouriteIds and the redraw are refreshed; the listed
                        // series stay the same.
                        refreshFavourites("yes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // The grid gives the focus back to the category list with DPAD_LEFT from its first column
    public final class GridKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // The selected position modulo the column count is 0 only in the first column; with 4
            // columns, position 8 hands focus back and position 9 does not. Math.max keeps the
            // divisor at least 1, so it never divides by zero.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
                    && seriesGrid.getSelectedItemPosition() % Math.max(1, seriesGrid.getNumColumns()) == 0) {
                categoryList.requestFocus();
                // Consuming the key stops the grid from also handling DPAD_LEFT after focus has
                // moved.
                return true;
            }
            return false;
        }
    }
}
