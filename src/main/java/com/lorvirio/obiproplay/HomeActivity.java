/*
 * Runs the home screen: onCreate picks a TV, tablet or phone layout, wires the four tiles and the
 * playlist, screen and style buttons, asks the panel for contact info and, when a server URL is
 * set, starts loading the account. Loading is a chain of Volley requests: user_info is checked
 * first, then the six catalogue actions are fetched one after another into content, and only after
 * the last reply does fillStores rebuild the static FavouritesStore, Movie and SeriesInfo
 * collections. The Live, Movies and Series tiles stay disabled until that rebuild succeeds. In the
 * modern style the result is also shown by a HomeFragment, with this activity serving as all of
 * that fragment's callbacks.
 */
package com.lorvirio.obiproplay;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvirio.obiproplay.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.LiveTv.TvBoxExoTvPlayerActivity;
import com.lorvirio.obiproplay.OldLiveTv.OExoTvPlayerActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uMoviesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uSeriesActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.crypto.MediaUtils;
import app.ui.AppConfig;
import app.ui.DeviceIdStore;
import app.ui.FavouritesStore;
import app.ui.HomeBackgroundLoader;
import app.ui.HomeFocusAnimationListenerA;
import app.ui.HomeFocusAnimationListenerB;
import app.ui.HomeFocusAnimationListenerC;
import app.ui.HomeFocusAnimationListenerD;
import app.ui.HomeInfoResponseListener;
import app.ui.HomeScreenOptionClickListener;
import app.ui.HomeSettingsClickListener;
import app.ui.LocaleContextWrapper;
import app.ui.SelectFirstOptionListener;
import app.ui.SelectSecondOptionListener;
import app.ui.ThemeChoiceClickListener;
import app.ui2.CardItem;
import app.ui2.DataLoader;
import app.ui2.HomeFragment;
import app.ui2.ItemClickHandler;
import app.ui2.MovieItem;
import app.ui2.MovieSelectListener;
import app.ui2.NavigationController;
import app.ui2.ShowItem;
import app.ui2.ShowSelectListener;

import database.BlockedCategoryStore;
import database.ContentDatabase;

import model.CategoryInfo;
import model.ChannelItem;

import models.Category;
import models.Movie;
import models.SeriesCategory;
import models.SeriesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hub after activation: four tiles (Live TV, Movies, Series, Settings), the panel's contact
 * info, and the account's content loaded from the IPTV server of the activated playlist. In the
 * modern style (ltt_set_modern) the content is shown in rows too.
 */
public class HomeActivity extends AppCompatActivity implements NavigationController, MovieSelectListener,
        ShowSelectListener, ItemClickHandler, DataLoader {
    // the content loaded after user_info, in this order
    private static final String[] CONTENT_ACTIONS = {"get_live_categories", "get_live_streams",
            "get_vod_categories", "get_vod_streams", "get_series_categories", "get_series"};

    public RelativeLayout backgroundLayout;
    /**
     * The four tiles; onMenuItemSelected casts each of them to TextView, so their layout views
     * must be TextViews.
     */
    public View firstTile;
    public View secondTile;
    public View thirdTile;
    public View fourthTile;
    /**
     * Shows the loading, error and empty-content messages; fillStores clears it once the catalogue
     * is in place.
     */
    public TextView statusView;
    /**
     * Set only when fillStores finishes without an exception; nothing here sets it back to false.
     */
    public boolean contentLoaded;
    /**
     * One queue shared by the contact-info request and every content request.
     */
    public RequestQueue requestQueue;
    /**
     * One slot per CONTENT_ACTIONS entry at the same index; slot n is set only after all earlier
     * slots, so fillStores can read all six.
     */
    private final JSONArray[] content = new JSONArray[CONTENT_ACTIONS.length];

    // Whether the screen is laid out for a TV
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        // Decided only by the UI mode type, with densityDpi taking no part; a null manager counts
        // as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // All later resource lookups go through the wrapped context, and recreate applies the
        // wrapping again.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // isTv is a resource flag, separate from the UI-mode check: television mode picks the TV
        // layout whatever isTv says, and otherwise isTv chooses tablet over phone.
        boolean isTv = getResources().getBoolean(R.bool.isTv);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)
                ? R.layout.activity_home_tv : (isTv ? R.layout.activity_home_tablet : R.layout.activity_home));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // System UI is hidden by the resource flag alone, not by the UI-mode check.
        if (isTv) {
            SubscriptionActivity.hideSystemUi(this);
        }
        // The queue must exist before requestContactInfo and loadContent below add to it.
        requestQueue = Volley.newRequestQueue(this);
        backgroundLayout = findViewById(R.id.home_background);
        // Called directly, so it runs on the main thread before the tiles are looked up.
        new HomeBackgroundLoader(this).run();
        statusView = findViewById(R.id.home_status);
        firstTile = findViewById(R.id.tile_live);
        secondTile = findViewById(R.id.tile_movies);
        thirdTile = findViewById(R.id.tile_series);
        fourthTile = findViewById(R.id.tile_settings);
        firstTile.setOnFocusChangeListener(new HomeFocusAnimationListenerA(this));
        secondTile.setOnFocusChangeListener(new HomeFocusAnimationListenerB(this));
        thirdTile.setOnFocusChangeListener(new HomeFocusAnimationListenerC(this));
        fourthTile.setOnFocusChangeListener(new HomeFocusAnimationListenerD(this));
        // liveScreen() is evaluated on each click, so a changed preference applies without
        // restarting.
        firstTile.setOnClickListener(v -> startActivity(new Intent(this, liveScreen())));
        // tv is fixed here once, while isModern() is read on every click, so a style change
        // applies from the next click.
        boolean tv = isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi);
        // the modern style opens the premium grids
        secondTile.setOnClickListener(v -> startActivity(new Intent(this, isModern() ? XPremiumM3uMoviesActivity.class : tv ? MoviesOneActivity.class : MoviesMobileActivity.class)));
        // Same choice as the movies tile: the modern style first, then TV against mobile.
        thirdTile.setOnClickListener(v -> startActivity(new Intent(this, isModern() ? XPremiumM3uSeriesActivity.class : tv ? TvSeriesOneActivity.class : TvSeriesMobileActivity.class)));
        fourthTile.setOnClickListener(new HomeSettingsClickListener(this));
        // Only the three content tiles are disabled; the settings tile stays usable while loading
        // and after a failure.
        setContentTilesEnabled(false);
        findViewById(R.id.home_playlist).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.home_screen_option).setOnClickListener(v -> showLiveScreenDialog());
        findViewById(R.id.home_style).setOnClickListener(v -> showHomeStyleDialog());
        // Sent before AppConfig.load below, so it uses whatever DeviceIdStore and AppConfig hold
        // at this point.
        requestContactInfo();
        AppConfig.load(this);
        // With no server URL nothing is loaded, the content tiles stay disabled and focus goes to
        // the playlist button.
        if (AppConfig.serverUrl.isEmpty()) {
            statusView.setText(R.string.no_playlist);
            findViewById(R.id.home_playlist).requestFocus();
        } else {
            loadContent();
        }
    }

    // Marks the tile with this title as the current one
    public final void onMenuItemSelected(String title, boolean open) {
        // Each tile is compared with a case-sensitive equals, so a title matching no tile text
        // leaves all four unselected.
        for (View tile : new View[]{firstTile, secondTile, thirdTile, fourthTile}) {
            tile.setSelected(((TextView) tile).getText().toString().equals(title));
        }
    }

    // Back from the settings: a changed language or background shows at once
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 7777 recreates the activity, which runs onCreate again
        // and reloads everything.
        if (requestCode == 7777) {
            recreate();
        }
    }

    // The Live TV screen: the M3U one when the more options say so, else by the saved layout
    public final Class<?> liveScreen() {
        // The M3U preference wins over the saved layout.
        if ("yes".equals(getSharedPreferences("backgroundPref", 0).getString("more_options_use_m3u_format", ""))) {
            return M3uTvBoxExoNormalTvPlayerActivity.class;
        }
        // Any other saved value, empty included, falls back to TvBoxExoTvPlayerActivity.
        String screen = getSharedPreferences("LiveScreenPreferences", 0).getString("Livemainscreen", "");
        return screen.equals("Livescreenclassic") ? OExoTvPlayerActivity.class
                : screen.equals("Livescreennormal") ? TvBoxExoNormalTvPlayerActivity.class : TvBoxExoTvPlayerActivity.class;
    }

    public final void setContentTilesEnabled(boolean enabled) {
        // The settings tile is never touched here.
        firstTile.setEnabled(enabled);
        secondTile.setEnabled(enabled);
        thirdTile.setEnabled(enabled);
    }

    // The panel's contact info for this device
    public final void requestContactInfo() {
        try {
            // Each "%3A" in the device id is turned back into a colon before sending, so "aa%3Abb"
            // is sent as "aa:bb".
            JSONObject payload = new JSONObject().put("mac_address", DeviceIdStore.deviceId.replace("%3A", ":")).put("app_type", AppConfig.appType);
            // The JSON payload is encoded by MediaUtils.encodeJsonPayload and sent as the single
            // data field of the body.
            JSONObject body = new JSONObject().put("data", MediaUtils.encodeJsonPayload(payload.toString()));
            requestQueue.add(new JsonObjectRequest(Request.Method.POST, AppConfig.panelUrl + "/api/contact_info.php", body,
                    new HomeInfoResponseListener(this), error -> Log.d("HomeActivity", "no contact info: " + error)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String apiUrl(String action) {
        // Based on serverUrl plus apiPath; Uri.Builder URL-encodes username and password as query
        // parameters.
        Uri.Builder url = Uri.parse(AppConfig.serverUrl + AppConfig.apiPath).buildUpon()
                .appendQueryParameter("username", AppConfig.username)
                .appendQueryParameter("password", AppConfig.password);
        // An empty action leaves out the action parameter, which gives the user_info request;
        // apiUrl("get_series") ends with action=get_series.
        return (action.isEmpty() ? url : url.appendQueryParameter("action", action)).build().toString();
    }

    // user_info first: an account the server does not accept, or not Active, gets the
    // subscription screen with the server's message and no content.
    public final void loadContent() {
        statusView.setText(R.string.loading_content);
        requestQueue.add(new StringRequest(Request.Method.GET, apiUrl(""), response -> {
            try {
                JSONObject userInfo = new JSONObject(response).getJSONObject("user_info");
                // Both checks must pass: auth must be 1 and status exactly "Active", so auth 1
                // with status "Expired" still goes to the subscription screen.
                if (userInfo.optInt("auth") != 1 || !"Active".equals(userInfo.optString("status"))) {
                    String message = userInfo.optString("message");
                    Intent intent = new Intent(this, SubscriptionActivity.class);
                    // The server's message wins; otherwise the status, or the login-failed text
                    // when status is absent, is formatted into account_not_active.
                    intent.putExtra("key", !message.isEmpty() ? message
                            : getString(R.string.account_not_active, userInfo.optString("status", getString(R.string.login_failed))));
                    startActivity(intent);
                    // Finishing takes the home screen off the back stack, and return keeps the
                    // catalogue chain from starting.
                    finish();
                    return;
                }
                // Only an accepted account starts the catalogue chain, at step 0.
                loadContentStep(0);
            } catch (Exception e) {
                // A reply that is not JSON or has no user_info object ends loading with the
                // unreachable message.
                statusView.setText(R.string.server_unreachable);
            }
        }, error -> statusView.setText(R.string.server_unreachable)));
    }

    public final void loadContentStep(int step) {
        // The chain ends when step reaches 6, the length of CONTENT_ACTIONS, so fillStores runs
        // only after all six replies parsed.
        if (step == CONTENT_ACTIONS.length) {
            fillStores();
            return;
        }
        // The next request is added only from the previous reply's listener, so requests go one at
        // a time and every earlier content slot is already set.
        requestQueue.add(new StringRequest(Request.Method.GET, apiUrl(CONTENT_ACTIONS[step]), response -> {
            try {
                // Each reply must be a JSON array; anything else throws, the chain stops and the
                // tiles stay disabled.
                content[step] = new JSONArray(response);
                loadContentStep(step + 1);
            } catch (Exception e) {
                statusView.setText(R.string.server_unreachable);
            }
        }, error -> statusView.setText(R.string.server_unreachable)));
    }

    // Fills the catalogue the live, movie and series screens read, in the server's order; the
    // categories hidden in the settings are left out with their content
    public final void fillStores() {
        try {
            // The stores are static and cleared first, so a reload does not append to the earlier
            // catalogue, and other screens see them empty until refilled.
            FavouritesStore.liveCategories.clear();
            FavouritesStore.categories.clear();
            FavouritesStore.allMovies.getItems().clear();
            FavouritesStore.seriesCategories.clear();
            FavouritesStore.allSeries.getItems().clear();
            Movie.moviesById.clear();
            SeriesInfo.seriesById.clear();
            // Maps category_id to each kept live category, so streams can be attached by id.
            Map<String, CategoryInfo> liveById = new HashMap<>();
            BlockedCategoryStore blocked = new BlockedCategoryStore(this);
            // Blocked names are stored with accountKey in front, so each check joins the two: key
            // "k" and category "News" is looked up as "kNews".
            Vector<String> blockedLive = blocked.getCategories("catptable");
            Vector<String> blockedMovies = blocked.getCategories("movieptable");
            Vector<String> blockedSeries = blocked.getCategories("seriesptable");
            // the hide screen lists every live category, the blocked ones too
            Vector<CategoryInfo> allLive = new Vector<>();
            // A blocked category still goes into allLive before the skip but not into liveById, so
            // its streams are dropped in the next loop.
            for (int i = 0; i < content[0].length(); i++) {
                CategoryInfo category = new CategoryInfo();
                category.name = content[0].getJSONObject(i).getString("category_name");
                category.type = category.name;
                allLive.add(category);
                if (blockedLive.contains(AppConfig.accountKey + category.name)) {
                    continue;
                }
                liveById.put(content[0].getJSONObject(i).getString("category_id"), category);
                FavouritesStore.liveCategories.add(category);
            }
            for (int i = 0; i < content[1].length(); i++) {
                JSONObject stream = content[1].getJSONObject(i);
                ChannelItem channel = new ChannelItem();
                channel.name = stream.getString("name");
                channel.title = channel.name;
                channel.streamId = stream.getString("stream_id");
                // Streams whose category_id is unknown or blocked are dropped; a missing id reads
                // as "" through optString.
                CategoryInfo category = liveById.get(stream.optString("category_id"));
                if (category != null) {
                    category.channels.add(channel);
                }
            }
            // Saves the full live list, blocked categories included, under this account.
            new ContentDatabase(this).saveCategories(AppConfig.accountKey, allLive);
            Map<String, Category> vodById = new HashMap<>();
            for (int i = 0; i < content[2].length(); i++) {
                // Blocked movie categories are skipped before any Category is made, so they get no
                // entry in vodById.
                if (blockedMovies.contains(AppConfig.accountKey + content[2].getJSONObject(i).getString("category_name"))) {
                    continue;
                }
                Category category = new Category();
                category.name = content[2].getJSONObject(i).getString("category_name");
                vodById.put(content[2].getJSONObject(i).getString("category_id"), category);
                FavouritesStore.categories.add(category);
            }
            for (int i = 0; i < content[3].length(); i++) {
                JSONObject stream = content[3].getJSONObject(i);
                // A movie in an unknown or blocked category is skipped entirely: it enters neither
                // moviesById nor any list.
                Category category = vodById.get(stream.optString("category_id"));
                if (category == null) {
                    continue;
                }
                Movie movie = new Movie();
                movie.name = stream.getString("name");
                movie.streamId = stream.getString("stream_id");
                // A missing rating becomes the string "0".
                movie.rating = stream.optString("rating", "0");
                movie.releaseDate = stream.optString("added");
                movie.cover = stream.optString("stream_icon");
                movie.tmdb = stream.optString("tmdb");
                // Keyed by stream_id; a repeated id replaces the map entry, while both copies stay
                // in the lists.
                Movie.moviesById.put(movie.streamId, movie);
                FavouritesStore.allMovies.getItems().add(movie);
                category.movies.getItems().add(movie);
            }
            Map<String, SeriesCategory> seriesCategoryById = new HashMap<>();
            for (int i = 0; i < content[4].length(); i++) {
                // Same account-prefixed check as for live and movie categories.
                if (blockedSeries.contains(AppConfig.accountKey + content[4].getJSONObject(i).getString("category_name"))) {
                    continue;
                }
                SeriesCategory category = new SeriesCategory();
                category.name = content[4].getJSONObject(i).getString("category_name");
                seriesCategoryById.put(content[4].getJSONObject(i).getString("category_id"), category);
                FavouritesStore.seriesCategories.add(category);
            }
            for (int i = 0; i < content[5].length(); i++) {
                JSONObject item = content[5].getJSONObject(i);
                // A series in an unknown or blocked category is left out of every collection, as
                // movies are.
                SeriesCategory category = seriesCategoryById.get(item.optString("category_id"));
                if (category == null) {
                    continue;
                }
                SeriesInfo series = new SeriesInfo();
                series.name = item.getString("name");
                series.seriesId = item.getString("series_id");
                series.cover = item.optString("cover");
                // Series read the key "releaseDate", while movies read "added".
                series.releaseDate = item.optString("releaseDate");
                series.rating = item.optString("rating", "0");
                series.youtubeTrailer = item.optString("youtube_trailer");
                series.tmdb = item.optString("tmdb");
                SeriesInfo.seriesById.put(series.seriesId, series);
                FavouritesStore.allSeries.getItems().add(series);
                category.series.getItems().add(series);
            }
            // Reached only when every loop completed; a getString on a missing key skips this,
            // shows the unreachable message and leaves the stores partly filled.
            contentLoaded = true;
            statusView.setText("");
            setContentTilesEnabled(true);
            // The rows are built only in the modern style; the tiles work either way.
            if (isModern()) {
                showRows();
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusView.setText(R.string.server_unreachable);
        }
    }

    // A full-window dialog with two exclusive options: the first icon is selected unless
    // secondSelected
    public final Dialog showOptionDialog(int title, int first, int second, boolean secondSelected) {
        // Builds the dialog used by both the live-screen and the home-style choices.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_options);
        Window window = dialog.getWindow();
        // A transparent background and a match-parent window let the layout cover the whole screen
        // itself.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.option_first_label)).setText(first);
        ((TextView) dialog.findViewById(R.id.option_second_label)).setText(second);
        ImageView firstIcon = dialog.findViewById(R.id.option_first_icon);
        ImageView secondIcon = dialog.findViewById(R.id.option_second_icon);
        dialog.findViewById(R.id.option_first).setOnClickListener(new SelectFirstOptionListener(firstIcon, secondIcon));
        dialog.findViewById(R.id.option_second).setOnClickListener(new SelectSecondOptionListener(firstIcon, secondIcon));
        // performClick runs the chosen option's listener, so the starting icons come from the same
        // listeners as a user tap; secondSelected true runs SelectSecondOptionListener.
        dialog.findViewById(secondSelected ? R.id.option_second : R.id.option_first).performClick();
        dialog.show();
        return dialog;
    }

    // Live TV screen: classic or normal
    public final void showLiveScreenDialog() {
        // The second option is preselected only for the exact saved value "Livescreennormal";
        // anything else preselects classic.
        boolean normal = "Livescreennormal".equals(getSharedPreferences("LiveScreenPreferences", 0).getString("Livemainscreen", ""));
        Dialog dialog = showOptionDialog(R.string.live_screen_title, R.string.live_screen_classic, R.string.live_screen_normal, normal);
        // The save listener gets the first option's icon and the dialog.
        dialog.findViewById(R.id.btn_save).setOnClickListener(
                new HomeScreenOptionClickListener(this, dialog.findViewById(R.id.option_first_icon), dialog));
    }

    public final boolean isModern() {
        // Only the exact value "ltt_set_modern" counts as modern; an unset preference is normal.
        return "ltt_set_modern".equals(getSharedPreferences("ltt_pref_file", 0).getString("ltt_key", ""));
    }

    // Home style: modern or normal
    public final void showHomeStyleDialog() {
        // Normal is the second option, so it is preselected whenever the style is not modern, an
        // unset preference included.
        boolean normal = !isModern();
        Dialog dialog = showOptionDialog(R.string.home_style_title, R.string.home_style_modern, R.string.home_style_normal, normal);
        dialog.findViewById(R.id.btn_save).setOnClickListener(
                new ThemeChoiceClickListener(this, dialog.findViewById(R.id.option_first_icon), dialog));
    }

    // The modern home rows: movies, live channels, series
    public final void showRows() {
        // One item per entry in store order, so position i is allMovies entry i, the same index
        // onMovieSelected looks up.
        List<MovieItem> movieItems = new ArrayList<>();
        for (Movie movie : FavouritesStore.allMovies.getItems()) {
            MovieItem item = new MovieItem();
            item.title = movie.name;
            item.imageUrl = movie.cover;
            movieItems.add(item);
        }
        List<CardItem> channelItems = new ArrayList<>();
        // Channel cards are flattened across the kept categories, with the category name as badge.
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            for (ChannelItem channel : category.channels) {
                CardItem item = new CardItem();
                item.title = channel.title;
                item.badge = category.name;
                channelItems.add(item);
            }
        }
        List<ShowItem> showItems = new ArrayList<>();
        for (SeriesInfo series : FavouritesStore.allSeries.getItems()) {
            ShowItem item = new ShowItem();
            item.title = series.name;
            item.imageUrl = series.cover;
            showItems.add(item);
        }
        // Made visible before the replace; a later fillStores replaces the fragment in this
        // container.
        findViewById(R.id.home_rows).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_rows,
                new HomeFragment(showItems, channelItems, movieItems, this, this, this, this, this), "HomeFragment").commit();
    }

    @Override
    public void onMovieSelected(int index) {
        // The index must lie within allMovies; the chosen movie is stored before the detail screen
        // starts.
        FavouritesStore.selectedMovie = FavouritesStore.allMovies.getItems().get(index);
        startActivity(new Intent(this, PM3uMoviesDetailActivity.class));
    }

    @Override
    public void onShowSelected(int index) {
        // Only records the selected series; no screen is opened here.
        FavouritesStore.selectedSeries = FavouritesStore.allSeries.getItems().get(index);
    }

    // A live channel card opens Live TV
    @Override
    public void onItemClicked() {
        // Any channel card opens the Live TV screen chosen by liveScreen().
        startActivity(new Intent(this, liveScreen()));
    }

    @Override
    public void onRowsLoaded(boolean rowsEmpty) {
        // Only an empty result changes the status; otherwise it stays as fillStores left it.
        if (rowsEmpty) {
            statusView.setText(R.string.no_content);
        }
    }
}
