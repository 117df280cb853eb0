/*
 * Shows a list of groups beside a grid of series, and opens a detail screen for the series the
 * user picks. Group positions 0, 1 and 2 hold all series, favourites and recently watched series,
 * and positions from 3 up map to series categories. Moving through the group list or the grid
 * starts a spinner and a 100 ms polling runnable. The grid is refilled, or a Volley request for
 * the selected series is queued, only after 500 ms pass with no further move. All grid contents
 * live in seriesList, which is cleared and refilled in place before each adapter notify.
 * Favourites are kept in the static FavouritesManager, and the static FavouritesStore.favouriteIds
 * and SeriesInfo.seriesById are shared with the rest of the app.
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
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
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
import helpers.AscendingSortClickListener;
import helpers.DefaultSortClickListener;
import helpers.DescendingSortClickListener;
import app.ui.FavouritesStore;
import helpers.LatestSortClickListener;
import app.ui.DismissDialogListener;
import app.ui.LocaleContextWrapper;
import helpers.RatingSortClickListener;
import app.ui.SearchDialogClickListener;
import helpers.SeriesAscendingComparator;
import helpers.SeriesDescendingComparator;
import helpers.SeriesInfoErrorListener;
import helpers.SeriesInfoRequest;
import helpers.SeriesInfoSuccessListener;
import helpers.SeriesRatingComparator;

import adapters.CategoryListAdapter;
import adapters.SeriesGridAdapter;

import storage.EpisodeIndex;
import storage.FavoritesStore;
import storage.FavouritesManager;
import storage.PlaybackStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import models.SeriesCategory;
import models.SeriesInfo;

import app.crypto.MediaUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import util.DisplayLog;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * Activity that lists series by group in a grid and opens their details.
 */
public class TvSeriesOneActivity extends AppCompatActivity {

    /**
     * Read from the R.bool.isTv resource in onCreate, and used only to pick the window flags
     * there. The layout, adapter and dialog choices use HomeActivity.isTvDevice instead.
     */
    public boolean isTv = false;


    /**
     * Group list on the left. reloadList maps position 0 to all series, 1 to favourites, 2 to
     * recent series, and each later position p to seriesCategories entry p - 3.
     */
    public ListView channelList;


    /**
     * countView shows "current / total" through updateCounter, and groupLabel shows "Group  |  "
     * followed by the selected group's title.
     */
    public TextView countView, groupLabel;


    /**
     * Grid of the current group's series, filled from seriesList through seriesAdapter.
     */
    public GridView seriesGrid;


    /**
     * Progress bar of the resume container, set to the watched percentage of the last stored
     * episode after returning from the detail screen.
     */
    public SeekBar seekBar;



    /**
     * Every refill in this class calls clear() and then add or addAll on this same Vector before
     * notifyDataSetChanged, so code that shows the grid keeps working with this one instance.
     */
    public Vector<SeriesInfo> seriesList = new Vector<SeriesInfo>();


    /**
     * Created lazily by loadSeriesInfo and reused for every later series-info request from this
     * activity.
     */
    public RequestQueue requestQueue;

    /**
     * request parameters for the series info call
     */
    public HashMap<String, String> seriesParams;



    /**
     * load series detail
     */
    public static void loadSeriesInfo(final TvSeriesOneActivity activity) {
        // create the request queue on first use
        if (activity.requestQueue == null) {
            // Made once per activity instance. Later calls reuse the same queue instead of
            // starting another one.
            activity.requestQueue = Volley.newRequestQueue(activity);
        }

        final RequestQueue finalRequestQueue = activity.requestQueue;
        // Endpoint is AppConfig.serverUrl followed directly by AppConfig.apiPath, with no
        // separator added here.
        String INFO_URL = AppConfig.serverUrl + AppConfig.apiPath;

        // hideLoaderTask, the only caller in this class, fills seriesParams for the selected
        // series just before calling this method. The request is given the activity together with
        // the success and error listeners.
        SeriesInfoRequest seriesInfoRequest = new SeriesInfoRequest(activity, INFO_URL, new SeriesInfoSuccessListener(activity), new SeriesInfoErrorListener());

        // Volley sends the request on its own worker threads and hands the result to the listeners
        // on the main thread, so this method returns before any reply arrives.
        finalRequestQueue.add(seriesInfoRequest);

    }


    /**
     * indicate if current selection is for recent list items ?
     */
    public boolean inRecentList = false;

    /**
     * position shown in the counter
     */
    public int counterMode = 0;

    /**
     * spinner shown while the grid selection settles
     */
    public ImageView loaderSpinner;

    /**
     * last time the grid selection changed
     */
    public long lastEpisodeTouch;

    /**
     * set once the delayed series info load has run
     */
    public boolean loaderShown;

    /**
     * spinner shown while the group selection settles
     */
    public ImageView progressSpinner;

    /**
     * last time when grouplist is clicked
     */
    public long lastTouchTime;

    /**
     * set once the delayed group reload has run
     */
    public boolean spinnerShown;

    /**
     * adapter of the series grid
     */
    public SeriesGridAdapter seriesAdapter;

    /***
     * selected group in group list
     */
    public int selectedGroup;

    /**
     * user pressed back button in the series grid,
     * the next back key is consumed instead of closing the activity
     */
    public boolean backToSidebarPending;

    /**
     * Series id of the item last long-pressed outside the recent group. The favourite dialog
     * buttons read it when tapped, not when the dialog is built.
     */
    public String pendingSeriesId = "";

    /**
     * Set true by reloadList only for group 1. It decides whether onActivityResult rebuilds the
     * favourites grid and which dialog a long press opens.
     */
    public boolean inFavouritesList = false;

    /**
     * Number of series in seriesList after the last refill, shown on the right of the counter.
     */
    public int totalCount;


    /**
     * Store of recently watched ids with the serverUrl prefix. Group 2 and the recent-removal
     * dialog read them from the end backwards, so the newest entry comes first.
     */
    public FavoritesStore recentStore;


    /**
     * Display displayMetrics
     */
    public DisplayMetrics displayMetrics;


    // back key first leaves the series grid, then closes the activity
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reach the focused view first. The grid's key listener returns false on BACK,
        // so the same press then arrives here with backToSidebarPending already set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // consume the back key that moved focus out of the grid
            if (backToSidebarPending) {
                // That press only moved focus back to the group list. Clearing the flag and
                // returning true keeps the activity open, so the next BACK press closes it.
                backToSidebarPending = false;
                return true;

            }

            // A BACK press with no pending flag, such as one made while the group list has focus,
            // finishes the activity. The call still goes on to super below.
            finish();

        }

        // Keys other than BACK get the default activity handling.
        return super.onKeyDown(keyCode, event);


    }


    /**
     * Gets the Glide-loaded background image, or plain black while loading or on failure.
     */
    public RelativeLayout rootLayout;


    /**
     * set on a long press so that the following item click is ignored
     */
    public boolean ignoreItemClick = false;


    /**
     * Turns a stored resume position and duration into the percentage shown on seekBar.
     */
    public MediaUtils mediaUtils;


    /**
     * These text views, and the rating, season and cover views below, are looked up from the
     * layout in onCreate.
     */
    public TextView genreView;

    public TextView castView;

    public TextView directorView;

    public TextView durationView;

    public TextView episodeLabelView;

    public TextView yearView;

    public TextView plotView;


    public RatingBar ratingBar;

    public TextView seasonView;

    /**
     * selected series cover image
     */
    public ImageView coverImage;

    /**
     * The overlay opens the number-entry dialog and the button opens the sort dialog. Both stay
     * hidden until focus moves into the grid with DPAD_RIGHT.
     */
    public ImageView playOverlay;
    public Button playButton;

    /**
     * side menu shown next to the series grid
     */
    public LinearLayout sideMenu;

    /**
     * scroll container holding the group list and the grid
     */
    public HorizontalScrollView categoryScroll;

    /**
     * The context passed to super is the one returned by LocaleContextWrapper.wrap, so resources
     * this activity reads later come from that wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {

        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 7274 is the request code passed to startActivityForResult by the grid item click
        // listener.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TvSeriesOneActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Only results from the detail screen started by a grid click are handled. Hiding the
        // system bars at the end still runs for every request code.
        if (requestCode == 7274) {
            try {
                // In the favourites group the detail screen may have added or removed this series,
                // so the grid is rebuilt from the stored favourites instead of just redrawn.
                if(inFavouritesList){
                    // rebuild the favourites list, the detail screen may have changed it
                    seriesList.clear();
                    // favouriteIds is static and shared. It is cleared first so the rebuild below
                    // does not stack duplicates onto the old ids.
                    FavouritesStore.favouriteIds.clear();


                    // sharedFavourites is static and is created only if null in onCreate, so every
                    // instance of this activity reads the same manager.
                    Vector<String> ids = sharedFavourites.getAll();

                    // Each stored id has AppConfig.serverUrl in front of the series id. If
                    // serverUrl were "srv", the entry "srv42" would look up "42". Ids without the
                    // prefix, or ids whose series is not in seriesById, are skipped.
                    for (String id : ids) {
                        try {
                            // add only known series whose id carries the prefix
                            if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                            }
                        } catch (Exception e) {
                           // The catch sits inside the loop, so one bad id skips only itself and
                           // the rest are still added.
                           e.printStackTrace();
                        }
                    }


                    Log.d("TvSeriesOneActivity", "onClick: "+seriesList.size());
                    // The adapter is notified after seriesList changes in place. invalidate then
                    // asks the grid to redraw.
                    seriesAdapter.notifyDataSetChanged();
                    seriesGrid.invalidate();

                    // Takes focus off the group list once the grid contents have changed.
                    channelList.clearFocus();

                    try{
                        // The counter restarts at the first item. For 4 favourites it reads "1 /
                        // 4", and for none it reads "1 / 0".
                        counterMode = 1;
                        totalCount = seriesList.size();
                        updateCounter(counterMode, totalCount);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    // Outside the favourites group the grid contents stay the same. Only
                    // favouriteIds is refreshed and the grid redrawn, because "yes" makes
                    // refreshFavourites notify the adapter.
                    refreshFavourites("yes");
                }

                try {
                    // The resume bar is hidden and reset first. It is shown again below only when
                    // a stored season and episode exist.
                    seekContainer.setVisibility(View.GONE);

                    seekBar.setPadding(0, 0, 0, 0);
                    seekBar.setProgress(0);
                    // Last season and episode are looked up for the seriesId field. Either one may
                    // be null or empty, and then the container stays hidden.
                    String seasonNumber = episodeIndex.getLastSeason(seriesId), episodeNumber = episodeIndex.getLastEpisode(seriesId);

                    // show resume info only when a season and an episode are stored
                    if (seasonNumber != null && !seasonNumber.isEmpty() && episodeNumber != null && !episodeNumber.isEmpty()) {
                        // Both values are non-empty, so the resume container becomes visible
                        // before the label and progress are filled in.
                        seekContainer.setVisibility(View.VISIBLE);

                        try {
                            // zero-pad season and episode below 10
                            String formattedSeasonNumber = ((Integer.parseInt(seasonNumber) < 10) ? "0" : "") + seasonNumber, formattedEpisodeNumber = ((Integer.parseInt(episodeNumber) < 10) ? "0" : "") + episodeNumber;
                            seasonEpisodeLabel.setText("S" + formattedSeasonNumber + "E" + formattedEpisodeNumber);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Key is seriesId, season and episode joined with no separator. Series
                            // "7", season "1" and episode "12" give "712".
                            String key = seriesId + "" + seasonNumber + "" + episodeNumber;
                            Log.d("TvSeriesOneActivity", "getView: " + key);

                            // check and display new resume position info
                            if (playbackStore != null) {
                                // Only a key already saved in playbackStore gives a position.
                                // Otherwise the bar goes back to 0.
                                if (playbackStore.getKeys().contains(key)) {
                                    // Stored position and duration are strings parsed to long. A
                                    // bad value throws into the catch below, and the bar keeps the
                                    // 0 set earlier.
                                    long resumeAt = Long.parseLong(playbackStore.getPosition(key)), duration = Long.parseLong(playbackStore.getDuration(key));
                                    // computePercent turns position and duration into the int
                                    // progress for the bar.
                                    int setPosition = mediaUtils.computePercent(resumeAt, duration);
                                    seekBar.setProgress(setPosition);
                                }

                                // else set progress 0
                                else seekBar.setProgress(0);
                            }


                        }

                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                catch (Exception e) {
                    e.printStackTrace();
                }


            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every request code, including ones not handled above.
        SubscriptionActivity.hideSystemUi(this);
    }


    /**
     * container of the resume progress
     */
    public RelativeLayout seekContainer;

    /**
     * resume view text
     */
    public TextView seasonEpisodeLabel;

    /**
     * holding playback positions
     */
    public PlaybackStore playbackStore;

    /**
     * last watched season and episode per series
     */
    public EpisodeIndex episodeIndex;


    public static FavouritesManager sharedFavourites;
    public UiModeManager uiModeManager;

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Resource flag chooses the TV or mobile window-flag branch below.
        isTv = this.getResources().getBoolean(R.bool.isTv);

        // get display displayMetrics
        displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // The log line is built by DisplayLog.startMetricsLog from display and displayMetrics.
        // densityDpi from displayMetrics is read next for the device check.
        Log.d("TvSeriesOneActivity", DisplayLog.startMetricsLog(display, displayMetrics, "onCreate: ").append(isTv).append(" ").append(displayMetrics.densityDpi).append(" ").append(displayMetrics.density).append(" ").append(displayMetrics.widthPixels).append(" ").append(displayMetrics.heightPixels).toString());
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // The same isTvDevice check repeats later to pick adapters and dialog layouts, so they
        // match the layout chosen here.
        boolean isTvDevice = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);

        // set tv/mobile ui
        setContentView((isTvDevice) ? R.layout.activity_tvseries_one : R.layout.activity_tvseries_one_mob);

        // default sorting to latest
        SharedPreferences preferenceSetting = getSharedPreferences("stb_sort_Pref", 0);
        // Writes "stb_sort_latest" into the "stb_sort_Pref" file each time the activity is
        // created. The sort dialog and applySort read a different file, "stb_series_sort_Pref".
        SharedPreferences.Editor editor = preferenceSetting.edit();
        editor.putString("stb_sort_Pref_name", "stb_sort_latest");
        // commit writes to disk synchronously before onCreate goes on.
        editor.commit();


        // TV builds keep the screen on, go fullscreen, hide the action bar if there is one, and
        // hide the system UI.
        if(isTv){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().getDecorView().setSystemUiVisibility(8);

            // hide actionbar
            ActionBar actionBar = getActionBar();
            // getActionBar can return null for an AppCompat theme, so the hide call is guarded.
            if (actionBar != null) {
                actionBar.hide();
            }

            SubscriptionActivity.hideSystemUi(this);
        }
        else{
            // Mobile builds get the same fullscreen and keep-screen-on flags, without the system
            // UI changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



        try {
            // rootLayout must be set before the Glide target runs, because every target callback
            // writes to it.
            rootLayout = (RelativeLayout) findViewById(R.id.datalayout);

            // load the background image, fall back to a plain colour
            Glide.with(this).load(R.drawable.app_backimg).into(new CustomTarget() {
                @Override
                public final void onLoadCleared(Drawable placeholder) {}

                @Override
                public final void onResourceReady(Object resource, Transition transition) {
                    Drawable background = (Drawable) resource;
                    rootLayout.setBackground(background);
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    // On failure the background stays a plain black colour.
                    rootLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.black));
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.black));
                }
            });
        }

        catch (Exception e) {
            // If setting up the load throws, the background falls back to black right away.
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            e.printStackTrace();
        }


        genreView = (TextView) findViewById(R.id.genre);
        castView = (TextView) findViewById(R.id.cast);
        directorView = (TextView) findViewById(R.id.director);
        durationView = (TextView) findViewById(R.id.duration);
        episodeLabelView = (TextView) findViewById(R.id.episodelabel);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        yearView = (TextView) findViewById(R.id.year);
        plotView = (TextView) findViewById(R.id.plot);
        seasonView = (TextView) findViewById(R.id.seasons);
        coverImage = (ImageView) findViewById(R.id.imgsrc);
        // Grid starts empty. It is filled only when a group selection settles and hideProgressTask
        // calls reloadList.
        seriesList.clear();

        sideMenu = (LinearLayout) findViewById(R.id.sidemenu);
        groupLabel = (TextView) findViewById(R.id.grouplabel2);
        seekContainer = (RelativeLayout) findViewById(R.id.seekcntr);
        seekBar = (SeekBar) findViewById(R.id.src);
        seasonEpisodeLabel = (TextView) findViewById(R.id.resumelabel);

        // These stores are made per activity instance, while sharedFavourites below is static and
        // is made only if no earlier instance created it.
        playbackStore = new PlaybackStore(this);
        mediaUtils = new MediaUtils();
        episodeIndex = new EpisodeIndex(this);
        recentStore = new FavoritesStore(this);
        if (sharedFavourites == null) {
            sharedFavourites = new FavouritesManager(this);
        }
        // "no" fills favouriteIds without touching the adapter. seriesAdapter is not assigned
        // until further down, so notifying it here would fail.
        refreshFavourites("no");

        // hide soft keyboard
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // set timer  for clock
        try{
            // Clock shows "HH:mm | " followed by the full weekday, day, month name and year.
            // clockTask then updates it every 20 seconds.
            clockView = (TextView)findViewById(R.id.clock);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            clockView.setText(df.format(c.getTime()) + " | " + dayFormat.format(c.getTime()));
            // The first repeat is posted here, and clockTask posts each one after that until
            // destroyed is set.
            new android.os.Handler().postDelayed(clockTask, 20000);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        categoryScroll = (HorizontalScrollView) findViewById(R.id.categoryscroll);
        // loaderSpinner belongs to the grid-selection delay and progressSpinner to the
        // group-selection delay.
        loaderSpinner = (ImageView) findViewById(R.id.loader);
        progressSpinner = (ImageView) findViewById(R.id.progressbar);

        playOverlay = findViewById(R.id.set_play_over);
        playButton = (Button) findViewById(R.id.play);

        // Both controls start hidden. They appear 700 ms after DPAD_RIGHT moves focus into the
        // grid, and they hide again when the group list gets focus or a group is chosen.
        playOverlay.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);


        // Tapping the overlay opens a dialog with a number field. Its play button is wired to
        // SearchDialogClickListener, and its cancel button to DismissDialogListener.
        playOverlay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
            try{
                final Dialog numberDialog = new Dialog(TvSeriesOneActivity.this);
                View numberView = null;
                // TV or mobile variant of the number box layout, chosen by the same check as the
                // main layout.
                if (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                    numberView = getLayoutInflater().inflate(R.layout.radio_edit_number_box, null);
                }
                else
                    {
                    numberView = getLayoutInflater().inflate(R.layout.radio_edit_number_box_mob, null);
                    }

                // The dialog's field, play and cancel buttons are looked up in the inflated view,
                // before it is set as the dialog content.
                final EditText setNumber = (EditText) numberView.findViewById(R.id.number);

                final Button playNumberButton = (Button) numberView.findViewById(R.id.playbtn);
                Button cancelNumberButton = (Button) numberView.findViewById(R.id.cancelbtn);
                // requestWindowFeature must be called before setContentView, or the dialog window
                // rejects it.
                numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                numberDialog.setContentView(numberView);

                try {
                    // The dialog window's background is made transparent so only the inflated box
                    // shows.
                    numberDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The play listener gets the activity, the field and the dialog. The cancel
                // listener gets only the dialog it closes.
                playNumberButton.setOnClickListener(new SearchDialogClickListener(TvSeriesOneActivity.this, setNumber, numberDialog));
                cancelNumberButton.setOnClickListener(new DismissDialogListener(numberDialog));
                numberDialog.show();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            }
        }

        );

        // The play button opens the sort options dialog rather than starting playback.
        playButton.setOnClickListener(new View.OnClickListener() {

                                          public void onClick(View v) {

                                              try {
                                                  // sort options dialog
                                                  final Dialog dialog = new Dialog((Context) TvSeriesOneActivity.this, android.R.style.Theme_Holo_Dialog);
                                                  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                  if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                                                      dialog.setContentView(R.layout.sort_dialog);
                                                  } else {
                                                      dialog.setContentView(R.layout.sort_dialog_mob);
                                                  }
                                                  (dialog.getWindow().getAttributes()).windowAnimations = R.style.entry_dialog;


                                                  try {
                                                      // The background is made transparent. If this
                                                      // throws, the dialog still shows with its default
                                                      // window background.
                                                      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }

                                                  // Obtain latest setting
                                                  CheckBox checkBoxLatest = (CheckBox) dialog.findViewById(R.id.pref_useify_latest);
                                                  // Obtain rating setting
                                                  CheckBox checkBoxRating = (CheckBox) dialog.findViewById(R.id.pref_useify_rating);
                                                  // Obtain ascending setting
                                                  CheckBox checkBoxAscending = (CheckBox) dialog.findViewById(R.id.pref_useify_ascending);
                                                  // Obtain descending setting
                                                  CheckBox checkBoxDescending = (CheckBox) dialog.findViewById(R.id.pref_useify_descending);
                                                  // Obtain default setting
                                                  CheckBox checkBoxDefault = (CheckBox) dialog.findViewById(R.id.pref_useify_default);

                                                  // Get preference
                                                  SharedPreferences preferences = getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
                                                  // Reads the stored series sort option, defaulting to
                                                  // "stb_series_sort_default". applySort reads the
                                                  // same file and key.
                                                  String useify = preferences.getString("stb_series_sort_Pref_name", "stb_series_sort_default");


                                                  Log.d("TvSeriesOneActivity", "=>: " + useify);

                                                  // check the box of the stored sort option
                                                  if (useify.equals("stb_series_sort_default")) {
                                                      // Only the box for the stored option is checked. A
                                                      // stored value that matches none of the five leaves
                                                      // every box unchecked.
                                                      checkBoxDefault.setChecked(true);
                                                  }
                                                  else if (useify.equals("stb_series_sort_latest")) {
                                                      checkBoxLatest.setChecked(true);
                                                  } else if (useify.equals("stb_series_sort_rating")) {
                                                      checkBoxRating.setChecked(true);
                                                  }
                                                  else if (useify.equals("stb_series_sort_ascending")) {
                                                      checkBoxAscending.setChecked(true);
                                                  } else if (useify.equals("stb_series_sort_descending")) {
                                                      checkBoxDescending.setChecked(true);
                                                  }

                                                  // Each box's listener gets the activity and the four
                                                  // other boxes.
                                                  checkBoxDefault.setOnClickListener(new DefaultSortClickListener(TvSeriesOneActivity.this, checkBoxLatest, checkBoxRating, checkBoxAscending, checkBoxDescending));
                                                  checkBoxLatest.setOnClickListener(new LatestSortClickListener(TvSeriesOneActivity.this, checkBoxDefault, checkBoxRating, checkBoxAscending, checkBoxDescending));
                                                  checkBoxRating.setOnClickListener(new RatingSortClickListener(TvSeriesOneActivity.this, checkBoxDefault, checkBoxLatest, checkBoxAscending, checkBoxDescending));
                                                  checkBoxAscending.setOnClickListener(new AscendingSortClickListener(TvSeriesOneActivity.this, checkBoxDefault, checkBoxLatest, checkBoxRating, checkBoxDescending));
                                                  checkBoxDescending.setOnClickListener(new DescendingSortClickListener(TvSeriesOneActivity.this, checkBoxDefault, checkBoxLatest, checkBoxRating, checkBoxAscending));

                                                  // The dialog can be dismissed with back or an
                                                  // outside touch. No dismiss listener is set here.
                                                  dialog.setCancelable(true);
                                                  dialog.show();

                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }

                                          }


                                      }
        );




        // These lookups come after the dialog setup. The listeners below use these fields, so they
        // must stay before those listeners.
        channelList = (ListView) findViewById(R.id.mainlist);
        seriesGrid = (GridView) findViewById(R.id.seriesgridview);
        countView = (TextView) findViewById(R.id.count);

        // navigate back to sidemenu if user pressed back key
        seriesGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of BACK acts here. The flag set below makes onKeyDown consume
                // this same press instead of finishing.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // back to sidebar
                    backToSidebarPending = true;


                    // Scrolling the container left brings the group list back into view.
                    categoryScroll.setSmoothScrollingEnabled(true);
                    categoryScroll.arrowScroll(View.FOCUS_LEFT);

                    // hide sidemenu
                    if (sideMenu != null) sideMenu.setVisibility(View.GONE);
                }

                // Returning false lets BACK go on to the activity's onKeyDown.
                return false;
            }
        });


        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DPAD_RIGHT from the group list moves into the grid. It selects the first item,
                // scrolls right, shows the side menu, shows the controls 700 ms later, and starts
                // the series-info delay 500 ms later.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try{

                        Log.d("TvSeriesOneActivity", "onKey: calls");

                        // Selecting position 0 first makes the grid open on its first series.
                        seriesGrid.setSelection(0);
                        seriesGrid.requestFocus();


                        categoryScroll.setSmoothScrollingEnabled(true);
                        categoryScroll.arrowScroll(View.FOCUS_RIGHT);

                        // show sidemenu
                        if (sideMenu != null) sideMenu.setVisibility(View.VISIBLE);

                        // show playoverlay later
                        new android.os.Handler().postDelayed(new Runnable() {
                            // Controls appear after the scroll has had time to move. Both views
                            // are checked for null first.
                            public void run() {
                                // show navcontrols
                                if (playOverlay != null && playButton != null) {
                                    playOverlay.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.VISIBLE);
                                }

                            }
                        }, 700);


                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // The series-info delay works the same way as the grid's
                                    // selection listener. While the spinner is visible a poll is
                                    // already pending, so only the last-touch time is bumped.
                                    if (loaderSpinner.getVisibility() == View.VISIBLE)
                                        lastEpisodeTouch = SystemClock.uptimeMillis();
                                    else {
                                        // No poll is pending, so the flag is reset and a new 100
                                        // ms poll is started.
                                        loaderShown = false;

                                        // show onscreen waiting
                                        new android.os.Handler().postDelayed(hideLoaderTask, 100);

                                        // set it when the grid selection changes
                                        lastEpisodeTouch = SystemClock.uptimeMillis();


                                        // The spinner stays visible until hideLoaderTask finds 500
                                        // ms without a change.
                                        loaderSpinner.setVisibility(View.VISIBLE);
                                    }

                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);


                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                }

                return false;
            }
        });

        // When the group list gains focus, the side menu and the grid controls are hidden, undoing
        // what DPAD_RIGHT showed.
        channelList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // hide sidemenu if any
                    if (sideMenu != null) sideMenu.setVisibility(View.GONE);

                    // hide play controls
                    playOverlay.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // DPAD_RIGHT from the group list goes to the grid, and the grid's next-left below points
        // back to the list.
        channelList.setNextFocusRightId(R.id.seriesgridview);

        // set next left for grid and make it unfocusable for few msecs to prevent accidental shifting
        seriesGrid.setNextFocusLeftId(R.id.mainlist);
        // The grid cannot take focus for the first 200 ms, so early key presses stay on the group
        // list.
        seriesGrid.setFocusable(false);
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                seriesGrid.setFocusable(true);
            }
        }, 200);


        // group list adapter for tv or mobile
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            // Both adapters use the category names from FavouritesStore. They differ only in the
            // number passed.
            channelList.setAdapter(new CategoryListAdapter(TvSeriesOneActivity.this, FavouritesStore.getCategoryNames(), 5));
        } else {
            channelList.setAdapter(new CategoryListAdapter(TvSeriesOneActivity.this, FavouritesStore.getCategoryNames(), 9));
        }
        // Position 3 maps to category 0 in reloadList. When the list reports this selection,
        // onItemSelected starts the delayed load of that category.
        channelList.requestFocus();
        channelList.setSelection(3);


        // set grid adapter
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            // The grid adapter gets seriesList, and the cell layout is chosen by the same TV
            // check.
            seriesAdapter = new SeriesGridAdapter(TvSeriesOneActivity.this, R.layout.series_grid_one_box, seriesList);
        } else {
            seriesAdapter = new SeriesGridAdapter(TvSeriesOneActivity.this, R.layout.series_grid_one_box_mob, seriesList);
        }

        seriesAdapter.notifyDataSetChanged();
        seriesGrid.setAdapter(seriesAdapter);

        // Selection covers D-pad movement, and onItemClick below repeats the same steps for touch.
        // Both record the group and start the 500 ms delay before the grid is refilled.
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                  @Override
                                                  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                                      try {
                                                          // Leaving a long-press state here means a later grid
                                                          // click is not ignored.
                                                          ignoreItemClick = false;

                                                          TextView textlabel = (TextView) view.findViewById(R.id.titlebox);

                                                          // Position 1 is labelled "Favourite" whatever its
                                                          // row title says. Other positions show their row
                                                          // title.
                                                          if (textlabel != null && groupLabel != null)
                                                              groupLabel.setText(i == 1 ? "Group  |  " + "Favourite" : "Group  |  " + textlabel.getText().toString());


                                                          // set selected group id
                                                          selectedGroup = i;


                                                          // Each move restarts the wait. With moves at 0 ms
                                                          // and 300 ms, polls at 100, 200, 300 and 400 ms see
                                                          // too little idle time, and the grid reloads once at
                                                          // the first poll after 800 ms.
                                                          if (progressSpinner.getVisibility() == View.VISIBLE)
                                                              lastTouchTime = SystemClock.uptimeMillis();
                                                          else {
                                                              // No poll is pending, so spinnerShown is reset and
                                                              // the first poll is queued for 100 ms later.
                                                              spinnerShown = false;

                                                              // show onscreen waiting
                                                              new android.os.Handler().postDelayed(hideProgressTask, 100);

                                                              // set it when groupview is clicked
                                                              lastTouchTime = SystemClock.uptimeMillis();

                                                              // show spinner

                                                              progressSpinner.setVisibility(View.VISIBLE);
                                                          }


                                                          // hide controls
                                                          playOverlay.setVisibility(View.INVISIBLE);
                                                          playButton.setVisibility(View.INVISIBLE);
                                                      }
                                                      catch (Exception e) {
                                                          e.printStackTrace();
                                                      }


                                                  }


                                                  @Override
                                                  public void onNothingSelected(AdapterView<?> adapterView) {


                                                  }
                                              }
        );


        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                   try {
                                                       // Same steps as onItemSelected, for rows tapped on a
                                                       // touch screen.
                                                       ignoreItemClick = false;
                                                       TextView textlabel = (TextView) view.findViewById(R.id.titlebox);

                                                       if (textlabel != null && groupLabel != null)
                                                           groupLabel.setText(i == 1 ? "Group  |  " + "Favourite" : "Group  |  " + textlabel.getText().toString());


                                                       // set selected group id
                                                       selectedGroup = i;


                                                       // A tap while the spinner is already visible only
                                                       // moves the last-touch time. Otherwise a new poll is
                                                       // started.
                                                       if (progressSpinner.getVisibility() == View.VISIBLE)
                                                           lastTouchTime = SystemClock.uptimeMillis();
                                                       else {
                                                           spinnerShown = false;

                                                           // show onscreen waiting
                                                           new android.os.Handler().postDelayed(hideProgressTask, 100);

                                                           // set it when groupview is clicked
                                                           lastTouchTime = SystemClock.uptimeMillis();

                                                           // show spinner

                                                           progressSpinner.setVisibility(View.VISIBLE);
                                                       }

                                                       // hide controls
                                                       playOverlay.setVisibility(View.INVISIBLE);
                                                       playButton.setVisibility(View.INVISIBLE);


                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }
        );


        // item click listener for gridview
        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                  try {

                                                      // ignore the click that follows a long press
                                                      if (ignoreItemClick) return;

                                                      // Position is taken straight from seriesList, so the
                                                      // list must still match what the grid shows.
                                                      SeriesInfo episode = seriesList.get(i);

                                                      // open series detail layout
                                                      Intent intent = new Intent(TvSeriesOneActivity.this, TvSeriesM3uDetailActivity.class);
                                                      // Passes the series fields to the detail screen
                                                      // under these extra names.
                                                      intent.putExtra("seriesName", episode.name);
                                                      intent.putExtra("seriesImage", episode.cover);
                                                      intent.putExtra("releaseDate", episode.releaseDate);
                                                      intent.putExtra("seriesRating", episode.rating);
                                                      intent.putExtra("youtube", episode.youtubeTrailer);
                                                      intent.putExtra("series_stream_id", episode.seriesId);
                                                      // Request code 7274 routes the result to the
                                                      // favourites and resume update in onActivityResult.
                                                      TvSeriesOneActivity.this.startActivityForResult(intent, 7274);


                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }


                                              }


                                          }
        );


        /**
         * long press toggle for gridview toggles recent/favourite
         */
        seriesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                  @Override
                                                  public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {


                                                      // suppress the item click that follows
                                                      ignoreItemClick = true;

                                                      // In the recent group a long press offers removal
                                                      // from the recent list. In any other group it offers
                                                      // adding or removing a favourite.
                                                      if (inRecentList) {
                                                          // get selected item
                                                          final SeriesInfo episode = seriesList.get(i);

                                                          // return if null item
                                                          if (episode == null) return false;

                                                          // The removal dialog is built per long press from
                                                          // add_remove_recent_box, with no title.
                                                          final Dialog myDl = new Dialog(TvSeriesOneActivity.this);
                                                          View myView = getLayoutInflater().inflate(R.layout.add_remove_recent_box, null);
                                                          myDl.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                          myDl.setContentView(myView);


                                                          try {
                                                              myDl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                          }
                                                          catch (Exception e) {
                                                              e.printStackTrace();
                                                          }


                                                          TextView msgbox = (TextView) myView.findViewById(R.id.recent_msgbox);
                                                          Button btnyes = (Button) myView.findViewById(R.id.recent_btnyes);
                                                          Button btnno = (Button) myView.findViewById(R.id.recent_btnno);
                                                          // The dialog cannot be cancelled, so only its yes
                                                          // and no buttons close it, and both clear
                                                          // ignoreItemClick.
                                                          myDl.setCancelable(false);

                                                          // set according to selection
                                                          msgbox.setText(getResources().getString(R.string.remove_recent_head) + episode.name + getResources().getString(R.string.remove_recent_msg));


                                                          btnyes.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  try {


                                                                      // remove from recent list
                                                                      recentStore.remove(AppConfig.serverUrl + episode.seriesId);


                                                                      seriesList.clear();

                                                                      // add only series from recent, newest first
                                                                      Vector<String> ids = recentStore.getAll();
                                                                      // Stored ids are read from the end backwards, so the
                                                                      // newest comes first. Ids [a, b, c] show as c, b, a.
                                                                      for (int i = (ids.size() - 1); i >= 0; i--) {
                                                                          String id = ids.get(i);
                                                                          try {
                                                                              // add only known series whose id carries the prefix
                                                                              if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                                                                  // Only ids with the prefix whose series is in
                                                                                  // seriesById are added. The catch inside the loop
                                                                                  // skips a bad id and keeps going.
                                                                                  seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                                                              }
                                                                          } catch (Exception e) {
                                                                              e.printStackTrace();
                                                                          }
                                                                      }


                                                                      // After the in-place refill the adapter is notified
                                                                      // and the grid redrawn.
                                                                      seriesAdapter.notifyDataSetChanged();
                                                                      seriesGrid.invalidate();

                                                                      channelList.clearFocus();

                                                                      try {
                                                                          // Counter goes back to the first item over the new
                                                                          // total. With 5 left it reads "1 / 5".
                                                                          counterMode = 1;
                                                                          totalCount = seriesList.size();
                                                                          updateCounter(counterMode, totalCount);

                                                                      } catch (Exception e) {
                                                                          e.printStackTrace();
                                                                      }


                                                                      // Clearing the flag lets the next normal grid click
                                                                      // open the detail screen again.
                                                                      ignoreItemClick = false;
                                                                      if (myDl != null && myDl.isShowing())
                                                                          myDl.dismiss();


                                                                  }
                                                                  catch (Exception e) {
                                                                      e.printStackTrace();
                                                                  }

                                                              }


                                                          });

                                                          btnno.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  try {


                                                                      // Declining leaves the recent list unchanged, and
                                                                      // only clears the flag and closes the dialog.
                                                                      ignoreItemClick = false;
                                                                      if (myDl != null && myDl.isShowing())
                                                                          myDl.dismiss();
                                                                  }
                                                                  catch (Exception e) {
                                                                      e.printStackTrace();
                                                                  }

                                                              }


                                                          });


                                                          // Shown last, after both buttons are wired.
                                                          myDl.show();

                                                      }

                                                      else {
                                                          // get selected item
                                                          final SeriesInfo episode = seriesList.get(i);

                                                          // return if null item
                                                          if (episode == null) return false;

                                                          final Dialog myDl = new Dialog(TvSeriesOneActivity.this);
                                                          // Favourite dialog built from add_remove_fav_box.
                                                          // Its message and yes text depend on the branch
                                                          // below.
                                                          View myView = getLayoutInflater().inflate(R.layout.add_remove_fav_box, null);
                                                          myDl.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                          myDl.setContentView(myView);


                                                          try {
                                                              myDl.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                          }
                                                          catch (Exception e) {
                                                              e.printStackTrace();
                                                          }

                                                          TextView msgbox = (TextView) myView.findViewById(R.id.msgbox);
                                                          Button btnyes = (Button) myView.findViewById(R.id.btnyes);
                                                          Button btnno = (Button) myView.findViewById(R.id.btnno);

                                                          // Stored in the field so the button listeners read
                                                          // it when tapped.
                                                          pendingSeriesId = episode.seriesId;
                                                          // Based on the current group, not on membership. In
                                                          // group 1 the dialog always offers removal, and
                                                          // elsewhere it checks the stored favourites.
                                                          boolean isFavourite = inFavouritesList;

                                                          myDl.setCancelable(false);


                                                          // set proper text
                                                          if (isFavourite) {

                                                              // The message is the series name between the
                                                              // remove_head and remove_msg strings, and the yes
                                                              // button gets the remove text.
                                                              msgbox.setText(getResources().getString(R.string.remove_head) + episode.name + getResources().getString(R.string.remove_msg));
                                                              btnyes.setText(getResources().getString(R.string.remove));
                                                              btnyes.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      try {

                                                                          // Removes the prefixed id, then rebuilds the
                                                                          // favourites grid the same way reloadList does for
                                                                          // group 1.
                                                                          sharedFavourites.remove(AppConfig.serverUrl + pendingSeriesId);

                                                                          seriesList.clear();
                                                                          // favouriteIds is cleared so the loop below leaves
                                                                          // it matching the new favourites list.
                                                                          FavouritesStore.favouriteIds.clear();


                                                                          Vector<String> ids = sharedFavourites.getAll();

                                                                          for (String id : ids) {
                                                                              try {
                                                                                  // add only known series whose id carries the prefix
                                                                                  if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                                                                      // Each kept id adds its series to the grid and its
                                                                                      // series id to favouriteIds. The catch inside the
                                                                                      // loop skips a bad entry.
                                                                                      seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                                                                      FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                                                                                  }
                                                                              } catch (Exception e) {
                                                                                  e.printStackTrace();
                                                                              }
                                                                          }

                                                                          Log.d("TvSeriesOneActivity", "onClick: " + seriesList.size());
                                                                          // After the refill the adapter is notified, the grid
                                                                          // redrawn and the group list unfocused.
                                                                          seriesAdapter.notifyDataSetChanged();
                                                                          seriesGrid.invalidate();

                                                                          channelList.clearFocus();
                                                                          // A long toast confirms the removal.
                                                                          Toast.makeText(getBaseContext(), getResources().getString(R.string.removed),
                                                                                  Toast.LENGTH_LONG).show();

                                                                          try {
                                                                              // Counter restarts at the first item over the
                                                                              // reduced total.
                                                                              counterMode = 1;
                                                                              totalCount = seriesList.size();
                                                                              updateCounter(counterMode, totalCount);
                                                                          }
                                                                          catch (Exception e) {
                                                                              e.printStackTrace();
                                                                          }

                                                                      }
                                                                      catch (Exception e) {
                                                                          e.printStackTrace();
                                                                      }


                                                                      // Runs after the try block, so the flag is cleared
                                                                      // and the dialog closed even when the rebuild threw.
                                                                      ignoreItemClick = false;
                                                                      if (myDl.isShowing()) myDl.dismiss();

                                                                  }
                                                              });

                                                              btnno.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      try {


                                                                          // Declining only clears the long-press flag and
                                                                          // closes the dialog.
                                                                          ignoreItemClick = false;
                                                                          if (myDl.isShowing()) myDl.dismiss();
                                                                      }
                                                                      catch (Exception e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                  }


                                                              });
                                                          }
                                                          // toggle favourite of this item
                                                          else {

                                                              // check favourite
                                                              Vector<String> ids = sharedFavourites.getAll();
                                                              // Membership is checked with the prefixed id, the
                                                              // same form add and remove use.
                                                              if (ids.contains(AppConfig.serverUrl + pendingSeriesId)) {
                                                                  msgbox.setText(getResources().getString(R.string.remove_head) + episode.name + getResources().getString(R.string.remove_msg));
                                                                  btnyes.setText(getResources().getString(R.string.remove));
                                                              }
                                                              else {
                                                                  // The series is not a favourite yet, so the dialog
                                                                  // offers to add it.
                                                                  msgbox.setText(getResources().getString(R.string.add_head) + episode.name + getResources().getString(R.string.add_msg));
                                                                  btnyes.setText(getResources().getString(R.string.add));

                                                              }


                                                              btnyes.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {

                                                                      // The stored list is read again when the button is
                                                                      // tapped, so the toggle acts on the state at that
                                                                      // moment rather than when the dialog opened.
                                                                      Vector<String> ids = sharedFavourites.getAll();

                                                                      if (ids.contains(AppConfig.serverUrl + pendingSeriesId)) {
                                                                          sharedFavourites.remove(AppConfig.serverUrl + pendingSeriesId);
                                                                          // update toast
                                                                          Toast.makeText(getBaseContext(), getResources().getString(R.string.removed),
                                                                                  Toast.LENGTH_LONG).show();

                                                                      }
                                                                      else {
                                                                          // Adds the prefixed id so that later lookups, which
                                                                          // strip serverUrl, find this series.
                                                                          sharedFavourites.add(AppConfig.serverUrl + pendingSeriesId);
                                                                          // update toast
                                                                          Toast.makeText(getBaseContext(), getResources().getString(R.string.added),
                                                                                  Toast.LENGTH_LONG).show();
                                                                      }

                                                                      // The grid contents stay the same outside group 1.
                                                                      // Only favouriteIds and the drawn cells are
                                                                      // refreshed.
                                                                      refreshFavourites("yes");
                                                                      // Here the flag is cleared and the dialog closed
                                                                      // without a surrounding try.
                                                                      ignoreItemClick = false;
                                                                      if (myDl.isShowing()) myDl.dismiss();
                                                                  }
                                                              });

                                                              btnno.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      try {


                                                                          // Declining leaves the favourites unchanged.
                                                                          ignoreItemClick = false;
                                                                          if (myDl.isShowing()) myDl.dismiss();
                                                                      }
                                                                      catch (Exception e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                  }


                                                              });
                                                          }

                                                          // The dialog is shown after its message and buttons
                                                          // are set, in all three branches.
                                                          myDl.show();


                                                      }


                                                      // Returning false does not consume the long press,
                                                      // which is why ignoreItemClick is set above.
                                                      return false;
                                                  }
                                              }

        );

        seriesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    // restart the delay before the selected series info is loaded
                    if (loaderSpinner.getVisibility() == View.VISIBLE) lastEpisodeTouch = SystemClock.uptimeMillis();
                    else {
                        // No poll is pending, so loaderShown is reset and a 100 ms poll is queued
                        // before the spinner is shown.
                        loaderShown = false;

                        // show onscreen waiting
                        new android.os.Handler().postDelayed(hideLoaderTask, 100);

                        // set it when the grid selection changes
                        lastEpisodeTouch = SystemClock.uptimeMillis();

                        // show spinner

                        loaderSpinner.setVisibility(View.VISIBLE);

                    }

                    // update counter
                    try {
                        // Counter shows the 1-based position. Position 0 of 12 reads "1 / 12".
                        counterMode = i + 1;
                        updateCounter(counterMode, totalCount);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * once the group selection has been still for 500 ms, hide the spinner and reload the grid
     */
    public Runnable hideProgressTask = new Runnable() {
        public void run() {
            try {
                // Idle time is measured on uptimeMillis, the same clock the listeners use to stamp
                // lastTouchTime.
                long leadTime = SystemClock.uptimeMillis() - lastTouchTime;


                // Last touch at 1000 ms and poll at 1400 ms give 400 ms, so the poll repeats. The
                // poll at 1600 ms gives 600 ms, so the spinner hides and the grid reloads.
                if (leadTime > 500L) {
                    // Setting the flag before hiding stops any poll still queued from posting
                    // another one.
                    spinnerShown = true;
                    progressSpinner.setVisibility(View.GONE);

                    // reloadList reads selectedGroup, which the group listeners set before
                    // starting this poll.
                    reloadList(TvSeriesOneActivity.this);

                } else {
                    // Polling continues every 100 ms only while the reload has not happened yet.
                    if (!spinnerShown) {
                        // check again shortly
                        new android.os.Handler().postDelayed(hideProgressTask, 100);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * reload/refill grid with data
     */
    public static void reloadList(final TvSeriesOneActivity activity) {


        try {

            // The list is cleared before the group branch, so an exception in any branch leaves
            // the grid's list empty.
            activity.seriesList.clear();

            // Group 0 shows every series and clears both the recent and favourite flags.
            if (activity.selectedGroup == 0) {


                activity.inRecentList = false;
                activity.inFavouritesList = false;

                // The items of FavouritesStore.allSeries are added in their stored order.
                activity.seriesList.addAll(FavouritesStore.allSeries.getItems());


                activity.seriesAdapter.notifyDataSetChanged();
                activity.seriesGrid.invalidate();

            } else if (activity.selectedGroup == 1) {
                // favouriteIds is rebuilt together with the favourites grid so the two stay the
                // same.
                FavouritesStore.favouriteIds.clear();


                activity.inRecentList = false;
                // This flag makes onActivityResult and the long-press dialog treat the grid as the
                // favourites list.
                activity.inFavouritesList = true;


                Vector<String> ids = sharedFavourites.getAll();

                for (String id : ids) {
                    try {
                        // add only known series whose id carries the prefix
                        if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                            // Stored ids carry AppConfig.serverUrl in front of the series
                            // id. The prefix is stripped for the lookup, and ids without it, or
                            // for series not in seriesById, are skipped. The try is per id, so one
                            // bad entry does not stop the rest.
                            activity.seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                            // Adds the series id taken from the looked-up SeriesInfo to
                            // favouriteIds.
                            FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                activity.seriesAdapter.notifyDataSetChanged();
                activity.seriesGrid.invalidate();

            } else if (activity.selectedGroup == 2) {

                // Group 2 switches long presses to the recent-removal dialog.
                activity.inRecentList = true;
                activity.inFavouritesList = false;

                Vector<String> ids = activity.recentStore.getAll();


                // reverse the order, newest first
                for (int i = (ids.size() - 1); i >= 0; i--) {
                    // Reading from the last index down puts the newest recent entry first.
                    String id = ids.get(i);
                    try {
                        // add only known series whose id carries the prefix
                        if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                            // Only ids with the prefix whose series exists are shown. The catch
                            // inside the loop keeps one bad id from stopping the rest.
                            activity.seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                activity.seriesAdapter.notifyDataSetChanged();
                activity.seriesGrid.invalidate();

            } else {

                // Category groups clear both flags, so long presses offer the add or remove
                // favourite toggle.
                activity.inRecentList = false;
                activity.inFavouritesList = false;

                // groups after the first three are series categories
                int index = activity.selectedGroup - 3;
                // An index past the end of seriesCategories throws. The outer catch then leaves
                // seriesList empty and skips the selection and counter steps.
                SeriesCategory cat = FavouritesStore.seriesCategories.get(index);

                // Every series of the chosen category is added in the category's own order.
                activity.seriesList.addAll(cat.series.getItems());


                activity.seriesAdapter.notifyDataSetChanged();

            }

            // set focus to first position
            activity.seriesGrid.setSelection(0);


            // update counter
            try {
                // The counter keeps the current counterMode and shows the new total. The grid
                // selection listener updates counterMode as the user moves.
                activity.totalCount = activity.seriesList.size();
                activity.updateCounter(activity.counterMode, activity.totalCount);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * once the grid selection has been still for 500 ms, hide the spinner and load the selected series info
     */
    public Runnable hideLoaderTask = new Runnable() {
        public void run() {
            try {
                // Measured against lastEpisodeTouch, which the grid selection listener and the
                // DPAD_RIGHT step refresh.
                long leadTime = SystemClock.uptimeMillis() - lastEpisodeTouch;


                // After 500 ms without a grid move the spinner hides and a series-info request
                // goes out for the selected item.
                if (leadTime > 500L) {
                    loaderShown = true;


                    loaderSpinner.setVisibility(View.GONE);


                    AdapterView view = seriesGrid;
                    Vector model = seriesList;
                    if (view != null && model != null) {
                        // getSelectedItemPosition gives -1 when nothing is selected, and
                        // Vector.get(-1) then throws into the catch below, so no request is sent.
                        SeriesInfo episode = (SeriesInfo) model.get(view.getSelectedItemPosition());
                        if (episode != null) {
                            // request parameters for the selected series
                            seriesParams = new HashMap<String, String>();
                            seriesParams.clear();
                            seriesParams.put("username", AppConfig.username);
                            seriesParams.put("password", AppConfig.password);
                            seriesParams.put("action", "get_series_info");
                            // Only this entry changes from series to series. The other three
                            // entries are the same for every request.
                            seriesParams.put("series_id", episode.seriesId);

                            // get series info here
                            loadSeriesInfo(TvSeriesOneActivity.this);
                        }
                    }


                } else {
                    // Polling continues every 100 ms until the request has been made once for this
                    // round.
                    if (!loaderShown) {
                        // check again shortly
                        new android.os.Handler().postDelayed(hideLoaderTask, 100);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * update counter display
     */
    public final void updateCounter(int curr, int tot) {
        try {

            // Formats "curr / tot". For 3 and 20 it shows "3 / 20".
            countView.setText(curr + " / " + tot);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * utility to reload favourites list to refer current
     */
    public final void refreshFavourites(String refresh) {
        try {
            // If the manager is still null, the id rebuild is skipped but the redraw below can
            // still run.
            if (sharedFavourites != null) {


                // favouriteIds is rebuilt from the stored favourites without changing seriesList.
                FavouritesStore.favouriteIds.clear();
                Vector<String> ids = sharedFavourites.getAll();
                for (String id : ids) {
                    try {
                        // add only known series whose id carries the prefix
                        if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {

                            // Only the stripped series id of a known series is added. Unknown or
                            // unprefixed ids are skipped one by one.
                            FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }


            // Any value other than "yes", in any letter case, skips the adapter. onCreate relies
            // on this before seriesAdapter exists.
            if (refresh.equalsIgnoreCase("yes")) {

                Log.d("TvSeriesOneActivity", "updateFavouriteChIdsList: called... " + FavouritesStore.favouriteIds.size());

                // The adapter is notified, and the grid redrawn, with the unchanged list.
                seriesAdapter.notifyDataSetChanged();
                seriesGrid.invalidate();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public final void onDestroy() {
        // The flag is set before super.onDestroy, so the next clockTask run does not post itself
        // again.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * update clock by every 20seconds
     */
    public Runnable clockTask = new Runnable() {
        public void run() {
            try {
                // A new Calendar is read on every run, so each update shows the current time.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

                // The view is checked for null, since the lookup in onCreate can fail.
                if (clockView != null)
                    clockView.setText(df.format(c.getTime()) + " | " + dayFormat.format(c.getTime()));

                // Reposting every 20 seconds keeps the clock running until destroyed is set.
                if (!destroyed) new android.os.Handler().postDelayed(clockTask, 20000);
            }
            catch (Exception ex) {
                // Any failure while formatting is only logged, and no further update is posted
                // after it.
                Log.d("Tavi", "Exception in setTime");
            }
        }
    };

    /**
     * activity destroying ?
     */
    public boolean destroyed;


    /**
     * series id used to look up the last watched episode
     */
    public String seriesId = "";

    /**
     * further series keys, empty by default
     */
    public String seriesKey1 = "", seriesKey2 = "", seriesKey3 = "", seriesKey4 = "", seriesKey5 = "",
            seriesKey6 = "", seriesKey7 = "";

    /**
     * update hours and minute
     */
    public TextView clockView;


    /**
     * to apply current sort option from lists
     */
    public static void applySort(TvSeriesOneActivity activity) {


        try {
            // Reads the same preference file and key that the sort dialog shows, with the same
            // default.
            SharedPreferences preferences = activity.getSharedPreferences("stb_series_sort_Pref", Context.MODE_PRIVATE);
            String useify = preferences.getString("stb_series_sort_Pref_name", "stb_series_sort_default");


            // Default leaves seriesList as it is and only redraws it. The other options either
            // refill or reorder it.
            if (!useify.equals("stb_series_sort_default")) {
                // "Latest" rebuilds the current group in its source order, the same way reloadList
                // does, which undoes any earlier sort. It does not change the group flags or
                // totalCount.
                if (useify.equals("stb_series_sort_latest")) {
                    // rebuild the current group in its original order
                    activity.seriesList.clear();


                    if (activity.selectedGroup == 0) {

                        activity.seriesList.addAll(FavouritesStore.allSeries.getItems());

                    } else if (activity.selectedGroup == 1) {
                        // In the favourites group favouriteIds is rebuilt together with the list,
                        // as in reloadList.
                        FavouritesStore.favouriteIds.clear();

                        Vector<String> ids = sharedFavourites.getAll();

                        for (String id : ids) {
                            try {
                                // add only known series whose id carries the prefix
                                if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                    activity.seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                    FavouritesStore.favouriteIds.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())).seriesId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (activity.selectedGroup == 2) {

                        // Recent ids are again read from the end backwards, so the newest comes
                        // first.
                        Vector<String> ids = activity.recentStore.getAll();


                        // reverse the order, newest first
                        for (int i = (ids.size() - 1); i >= 0; i--) {
                            String id = ids.get(i);
                            try {
                                // add only known series whose id carries the prefix
                                if (id.startsWith(AppConfig.serverUrl) && SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())) != null) {
                                    activity.seriesList.add(SeriesInfo.seriesById.get(id.substring(AppConfig.serverUrl.length())));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {

                        // Category groups map to seriesCategories entry selectedGroup - 3. An
                        // out-of-range index falls through to the outer catch.
                        int index = activity.selectedGroup - 3;
                        SeriesCategory cat = FavouritesStore.seriesCategories.get(index);

                        activity.seriesList.addAll(cat.series.getItems());

                    }

                } else if (useify.equals("stb_series_sort_rating")) {
                    // Collections.sort reorders seriesList in place with the given comparator. The
                    // sort is stable, so series the comparator treats as equal keep their relative
                    // order.
                    Collections.sort(activity.seriesList, new SeriesRatingComparator());
                } else if (useify.equals("stb_series_sort_ascending")) {
                    Collections.sort(activity.seriesList, new SeriesAscendingComparator());
                } else if (useify.equals("stb_series_sort_descending")) {
                    Collections.sort(activity.seriesList, new SeriesDescendingComparator());
                }
            }

            // Runs for every option, including the default and any unknown stored value. The grid
            // then returns to its first item.
            activity.seriesAdapter.notifyDataSetChanged();
            activity.seriesGrid.invalidate();

            // set focus to first position
            activity.seriesGrid.setSelection(0);


        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
