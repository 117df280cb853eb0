/*
 * Lets the user choose which live, movie and series categories to hide, and saves the hidden names
 * in the BlockedCategoryStore tables catptable, movieptable and seriesptable. onCreate picks a TV,
 * large or mobile layout and keeps the three section rows invisible. It then reads live category
 * names from ContentDatabase for AppConfig.accountKey, or POSTs to the server when none are
 * stored, and the stored path or a successful reply then calls loadVodCategories. The static
 * loadSeriesCategories and populateLists work on the activity's public fields, and populateLists
 * builds the adapters and shows the sections. requestParams is shared by the requests and replaced
 * before each one, while each section row toggles between hiding every category of its type and
 * clearing its table.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;
import app.ui.VodCategoriesListener;
import app.ui.VodCategoriesErrorListener;
import app.ui.VodCategoriesRequest;
import app.ui.SeriesCategoriesListener;
import app.ui.SeriesCategoriesErrorListener;
import app.ui.SeriesCategoriesRequest;
import app.ui.HideMobileCatItemClickListener;
import app.ui.HideMovieCatItemClickListener;
import app.ui.HideSeriesCatItemClickListener;

import adapter.ListCategoryAdapter;

import database.BlockedCategoryStore;
import database.ContentDatabase;
import database.RecentChannelDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import model.CategoryInfo;

import org.json.JSONArray;

import util.CategoryComparator;
import util.DisplayLog;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class HideCatActivity extends AppCompatActivity {
    /**
     * Passed to DisplayLog.startMetricsLog in onCreate, after which its densityDpi drives the TV
     * check both there and in populateLists, so populateLists relies on onCreate having run first.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Read from the R.bool.isLargeScreen resource; together with the TV check it selects the page
     * and row layouts, and it decides whether system bars are hidden again when they reappear.
     */
    public boolean isLargeScreen;
    public RelativeLayout backgroundLayout;
    public LinearLayout liveLayout, seriesLayout, movieLayout;
    public CheckBox liveCheckBox, movieCheckBox, seriesCheckBox;
    /**
     * liveCategories is filled in onCreate or by the live reply; all three are handed to the
     * adapters in populateLists and are iterated by the save tasks in doInBackground, off the UI
     * thread.
     */
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();
    public ListView liveList, vodList, seriesList;
    /**
     * Null until populateLists runs; the section click handlers and save tasks test them and leave
     * the store untouched while they are null.
     */
    public ListCategoryAdapter liveAdapter, movieAdapter, seriesAdapter;
    /**
     * Form fields for the next POST. Each load replaces the whole map, and the live request's
     * getParams reads this field when Volley sends the request, not when the request is built.
     */
    public HashMap<String, String> requestParams;
    public ContentDatabase contentDatabase;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLargeScreen = getResources().getBoolean(R.bool.isLargeScreen);

        displayMetrics = new DisplayMetrics();
        // Builds one debug line from the display and metrics, ending with the large-screen flag,
        // densityDpi, density and pixel width and height.
        Log.d("HideCatActivity", DisplayLog.startMetricsLog(getWindowManager().getDefaultDisplay(), displayMetrics, "onCreate: ").append(isLargeScreen).append(" ").append(displayMetrics.densityDpi).append(" ").append(displayMetrics.density).append(" ").append(displayMetrics.widthPixels).append(" ").append(displayMetrics.heightPixels).toString());

        // The TV check wins over screen size, so a large-screen TV gets content_hide_tv_page;
        // populateLists repeats the same TV, large, mobile order for its row layouts.
        setContentView(HomeActivity.isTvDevice((UiModeManager)getSystemService("uimode"), displayMetrics.densityDpi) ? R.layout.content_hide_tv_page : isLargeScreen ? R.layout.content_hide_page : R.layout.content_hide_mobile_page);

        // Both branches add the same two window flags; only the large-screen branch also sets a
        // decor visibility value, hides the action bar if there is one and calls
        // SubscriptionActivity.hideSystemUi.
        if(isLargeScreen) {
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            SubscriptionActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }

        // onLoadStarted and onLoadFailed paint the root black, and onLoadCleared leaves it unchanged.
        // An exception while starting the load also falls back to black.
        try {
            backgroundLayout = findViewById(R.id.rootLayout);
            Glide.with(this).load(R.drawable.default_background).into(new CustomTarget() {
                @Override
                public final void onResourceReady(Object resource, Transition transition) {
                    Drawable drawable = (Drawable) resource;
                    backgroundLayout.setBackground(drawable);
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(HideCatActivity.this, R.color.black));
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(HideCatActivity.this, R.color.black));
                }

                @Override
                public final void onLoadCleared(Drawable placeholder) {

                }
            });
        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            e.printStackTrace();
        }

        // Used only below, to read the categories stored for the current account.
        contentDatabase = new ContentDatabase(this);

        liveLayout = findViewById(R.id.liveLayout);
        movieLayout = findViewById(R.id.movieLayout);
        seriesLayout = findViewById(R.id.seriesLayout);
        // These stay hidden until populateLists makes them visible at its end, after all three
        // adapters exist.
        liveLayout.setVisibility(View.INVISIBLE);
        movieLayout.setVisibility(View.INVISIBLE);
        seriesLayout.setVisibility(View.INVISIBLE);

        liveCheckBox = findViewById(R.id.liveCheckBox);
        movieCheckBox = findViewById(R.id.movieCheckBox);
        seriesCheckBox = findViewById(R.id.seriesCheckBox);

        // A checked box means nothing is hidden: clicking it unchecks the box and hides every live
        // category in the background, while clicking an unchecked box checks it and empties
        // catptable, which unhides every live category.
        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (liveCheckBox.isChecked()) {
                    liveCheckBox.setChecked(false);
                    CategorySaveTask liveSaveTask = new CategorySaveTask();
                    liveSaveTask.execute();
                } else {
                    liveCheckBox.setChecked(true);

                    // The table is cleared only once the list and adapter exist; before
                    // populateLists has run, the click just flips the box.
                    if (liveList == null || liveAdapter == null) {
                        return;
                    }
                    // A new store instance per click; the emptied table is read back through the
                    // adapter on the redraw below.
                    BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                    blockedStore.clear("catptable");
                    liveAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same toggle as the live section, using movieCheckBox, vodList, movieAdapter,
        // MovieSaveTask and movieptable.
        movieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (movieCheckBox.isChecked()) {
                    movieCheckBox.setChecked(false);
                    MovieSaveTask movieSaveTask = new MovieSaveTask();
                    movieSaveTask.execute();
                } else {
                    movieCheckBox.setChecked(true);

                    if (vodList == null || movieAdapter == null) {
                        return;
                    }
                    BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                    blockedStore.clear("movieptable");
                    movieAdapter.notifyDataSetChanged();
                }

            }
        });

        // Same toggle as the live section, using seriesCheckBox, seriesList, seriesAdapter,
        // SeriesSaveTask and seriesptable.
        seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (seriesCheckBox.isChecked()) {
                    seriesCheckBox.setChecked(false);
                    SeriesSaveTask seriesSaveTask = new SeriesSaveTask();
                    seriesSaveTask.execute();
                } else {
                    seriesCheckBox.setChecked(true);

                    if (seriesList == null || seriesAdapter == null) {
                        return;
                    }
                    BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                    blockedStore.clear("seriesptable");
                    seriesAdapter.notifyDataSetChanged();
                }
            }
        });

        liveList = findViewById(R.id.liveList);
        vodList = findViewById(R.id.vodList);
        seriesList = findViewById(R.id.seriesList);

        // Left and right focus moves between the three lists in the order live, vod, series, for
        // key navigation.
        liveList.setNextFocusRightId(R.id.vodList);
        vodList.setNextFocusRightId(R.id.seriesList);
        seriesList.setNextFocusLeftId(R.id.vodList);
        vodList.setNextFocusLeftId(R.id.liveList);

        liveCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();
        Log.d("HideCatActivity", "onCreate: load player categories");
        try {
            // The stored categories for the current account are sorted by name, so the stored path
            // gives an alphabetical live list; names from the server are kept in reply order
            // instead.
            Vector<CategoryInfo> categories = contentDatabase.loadCategories(AppConfig.accountKey);

            Collections.sort(categories, CategoryComparator.BY_NAME);

            if(categories.isEmpty()) {
                // Nothing stored locally, fetch the live categories from the server
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_categories");
                loadLiveCategories();
            } else {
                for(CategoryInfo categoryInfo : categories) {
                    // Favourite and History are skipped on this path only, so they are neither
                    // listed nor hideable here; the server path adds every name it gets.
                    if (categoryInfo.name.equals("Favourite") || categoryInfo.name.equals("History"))
                        continue;
                    liveCategories.add(categoryInfo.name);
                }
                // loadVodCategories replaces requestParams, which matters nothing here because no
                // live request was made on this path.
                loadVodCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each box starts checked only when its table holds no hidden names; with one or more
        // entries it keeps the layout's state.
        BlockedCategoryStore blockedStore = new BlockedCategoryStore(this);
        Vector<String> liveVec = blockedStore.getCategories("catptable");
        Vector<String> movieVec = blockedStore.getCategories("movieptable");
        Vector<String> serVec = blockedStore.getCategories("seriesptable");

        // A box is checked when none of its categories are hidden
        if (liveVec.isEmpty())
            liveCheckBox.setChecked(true);

        if (movieVec.isEmpty())
            movieCheckBox.setChecked(true);

        if (serVec.isEmpty())
            seriesCheckBox.setChecked(true);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new HideCatUiVisibilityListener());
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The toast is shown and the key still goes to super, so normal back handling is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "Please Restart Application To Update Changes...", Toast.LENGTH_LONG).show();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * POSTs (Volley method 1) the current requestParams to AppConfig.serverUrl + AppConfig.apiPath
     * and expects a JSON array of objects with a category_name field. A new RequestQueue is
     * created on every call.
     */
    public final void loadLiveCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request liveRequest = new StringRequest(1, AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            // Clearing first makes a repeated reply replace the list rather than
                            // append to it. For example,
                            // [{"category_name":"News"},{"category_name":"Sports"}] gives News
                            // then Sports. If one element lacks the key, the names before it stay
                            // and loadVodCategories is skipped.
                            liveCategories.clear();
                            JSONArray jsonArray = new JSONArray(response);

                            for(int i=0;i<jsonArray.length();i++)
                                liveCategories.add(jsonArray.getJSONObject(i).getString("category_name"));

                            // Reached only after the whole array parsed. It replaces
                            // requestParams, which this request no longer needs because it has
                            // already been sent.
                            loadVodCategories();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HideCatErrorListener()) {

            @Override
            public final Map<String, String> getParams() {
                // Returning null makes Volley send no body; otherwise a fresh copy of the current
                // map is returned each time it is asked.
                if (requestParams == null) {
                    return null;
                }
                Map hashMap = new HashMap();
                for (String key : requestParams.keySet()) {
                    hashMap.put(key, requestParams.get(key));
                }
                return hashMap;
            }

            @Override
            public final Map<String, String> getHeaders() {
                // The form-encoded content type matches the key/value map returned by getParams().
                return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        // 10 s timeout, one retry and multiplier 1, so the retry gets 20 s; caching is off so
        // every call reaches the server.
        liveRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        liveRequest.setShouldCache(false);
        requestQueue.add(liveRequest);
    }

    // Hides every live category
    public final class CategorySaveTask extends AsyncTask<String, String, String> {


        /**
         * Runs on the UI thread before doInBackground and shows the save overlay that
         * onPostExecute hides again.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.saveProgressLayout).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... strings) {

            try {
                // Without a built list and adapter, nothing is written to the store.
                if(liveList == null || liveAdapter == null)
                    return "";

                BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                // The table is emptied first and every current name is then added again, so
                // repeated saves do not pile up duplicate rows.
                blockedStore.clear("catptable");

                if(liveCategories != null && !liveCategories.isEmpty())
                {
                    for (Object liveCategory : liveCategories) {
                        // Each stored key is the account key followed by the name, e.g. account
                        // key k1 and category Sports give k1Sports, so different accounts keep
                        // separate hidden sets in the same table.
                        String category = AppConfig.accountKey + liveCategory;
                        blockedStore.blockCategory(category, "catptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public final void onPostExecute(String strings) {
            try {
                // Back on the UI thread: the rows are redrawn first, and an exception there skips
                // hiding the overlay.
                liveAdapter.notifyDataSetChanged();
                findViewById(R.id.saveProgressLayout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading overlay, replaces requestParams with the vod action and queues a
     * VodCategoriesRequest that is given this activity and both listeners, with the same 10 s,
     * one-retry, no-cache policy as the live request.
     */
    public final void loadVodCategories() {
        try {
            findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestParams = new HashMap();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        VodCategoriesRequest categoriesRequest = new VodCategoriesRequest(this, AppConfig.serverUrl + AppConfig.apiPath,
                new VodCategoriesListener(this), new VodCategoriesErrorListener(this));
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        categoriesRequest.setShouldCache(false);
        requestQueue.add(categoriesRequest);

    }

    /**
     * Hides the progressLayout overlay that loadVodCategories and loadSeriesCategories show; a
     * missing view is caught and logged.
     */
    public final void hideLoading() {
        try {
            findViewById(R.id.progressLayout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hides every movie category
    public final class MovieSaveTask extends AsyncTask<String, String, String> {

        /**
         * Shows the same save overlay as the live task; onPostExecute hides it after the movie
         * rows are redrawn.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.saveProgressLayout).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... strings) {

            try {
                // Same steps as CategorySaveTask, with vodCategories, movieAdapter and
                // movieptable, and the same account-key prefix on each stored name.
                if (vodList == null || movieAdapter == null)
                    return "";

                BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                blockedStore.clear("movieptable");

                if (vodCategories != null && !vodCategories.isEmpty()) {
                    for (Object vodCategory : vodCategories) {
                        String category = AppConfig.accountKey + vodCategory;
                        blockedStore.blockCategory(category, "movieptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public final void onPostExecute(String strings) {
            try {
                movieAdapter.notifyDataSetChanged();
                findViewById(R.id.saveProgressLayout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is static and works on the activity passed in. It replaces requestParams with the
     * series action and posts to AppConfig.apiPath.
     */
    public static void loadSeriesCategories(HideCatActivity activity) {
        try {
            activity.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.requestParams = new HashMap();
        activity.requestParams.clear();
        activity.requestParams.put("username", AppConfig.username);
        activity.requestParams.put("password", AppConfig.password);
        activity.requestParams.put("action", "get_series_categories");

        // As in loadVodCategories, the overlay, requestParams and queue all belong to the passed
        // activity, and both listeners are given that activity too.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        SeriesCategoriesRequest categoriesRequest = new SeriesCategoriesRequest(activity, AppConfig.serverUrl + AppConfig.apiPath,
                new SeriesCategoriesListener(activity), new SeriesCategoriesErrorListener(activity));
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        categoriesRequest.setShouldCache(false);
        requestQueue.add(categoriesRequest);
    }

    // Hides every series category
    public final class SeriesSaveTask extends AsyncTask<String, String, String> {

        /**
         * Shows the same save overlay as the live task; onPostExecute hides it after the series
         * rows are redrawn.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.saveProgressLayout).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... strings) {

            try {
                // Same steps as CategorySaveTask, with seriesCategories, seriesAdapter and
                // seriesptable, and the same account-key prefix on each stored name.
                if(seriesList == null || seriesAdapter == null)
                    return "";

                BlockedCategoryStore blockedStore = new BlockedCategoryStore(HideCatActivity.this);
                blockedStore.clear("seriesptable");

                if(seriesCategories != null && !seriesCategories.isEmpty())
                {
                    for (Object category : seriesCategories) {
                        String blockedKey = AppConfig.accountKey + category;
                        blockedStore.blockCategory(blockedKey, "seriesptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        public final void onPostExecute(String strings) {
            try {
                seriesAdapter.notifyDataSetChanged();
                findViewById(R.id.saveProgressLayout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On every pause, the recentChannel row with pk_id 1 is deleted if the database reports itself
     * available and open; any failure is only logged.
     */
    @Override
    public final void onPause() {
        super.onPause();

        try {
            RecentChannelDatabase channelDb = new RecentChannelDatabase(this);
            if (channelDb.isAvailable()) {
                if (channelDb.getDatabase() != null) {
                    channelDb.database.execSQL("DELETE FROM recentChannel WHERE pk_id=1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base context goes through LocaleContextWrapper.wrap, so this activity resolves its
     * resources through the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newConfig) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newConfig));
    }

    /**
     * Builds one adapter per Vector, each with its type tag live, vod or series, and attaches
     * item-click listeners that share a single BlockedCategoryStore. The row layout follows
     * onCreate's order: TV, then large screen, then mobile. An exception at any step skips the
     * rest, and since visibility is set last, the sections then stay invisible.
     */
    public static void populateLists(HideCatActivity activity) {

        try {
            BlockedCategoryStore blockedStore = new BlockedCategoryStore(activity);

            UiModeManager uiModeManager = (UiModeManager) activity.getSystemService("uimode");

            if(HomeActivity.isTvDevice(uiModeManager, activity.displayMetrics.densityDpi)) {
                activity.liveAdapter = new ListCategoryAdapter(activity, R.layout.list_category_hide, activity.liveCategories, "live");
            } else if (activity.isLargeScreen) {
                activity.liveAdapter = new ListCategoryAdapter(activity, R.layout.list_category_large_hide, activity.liveCategories, "live");
            } else {
                activity.liveAdapter = new ListCategoryAdapter(activity, R.layout.list_category_mobile_hide, activity.liveCategories, "live");
            }

            activity.liveList.setAdapter(activity.liveAdapter);
            activity.liveList.setOnItemClickListener(new HideMobileCatItemClickListener(activity, blockedStore));

            if(HomeActivity.isTvDevice(uiModeManager, activity.displayMetrics.densityDpi)) {
                activity.movieAdapter = new ListCategoryAdapter(activity, R.layout.list_category_hide, activity.vodCategories, "vod");
            } else if (activity.isLargeScreen) {
                activity.movieAdapter = new ListCategoryAdapter(activity, R.layout.list_category_large_hide, activity.vodCategories, "vod");
            } else {
                activity.movieAdapter = new ListCategoryAdapter(activity, R.layout.list_category_mobile_hide, activity.vodCategories, "vod");
            }

            activity.vodList.setAdapter(activity.movieAdapter);
            activity.vodList.setOnItemClickListener(new HideMovieCatItemClickListener(activity, blockedStore));

            if(HomeActivity.isTvDevice(uiModeManager, activity.displayMetrics.densityDpi)) {
                activity.seriesAdapter = new ListCategoryAdapter(activity, R.layout.list_category_hide, activity.seriesCategories, "series");
            } else if (activity.isLargeScreen) {
                activity.seriesAdapter = new ListCategoryAdapter(activity, R.layout.list_category_large_hide, activity.seriesCategories, "series");
            } else {
                activity.seriesAdapter = new ListCategoryAdapter(activity, R.layout.list_category_mobile_hide, activity.seriesCategories, "series");
            }

            activity.seriesList.setAdapter(activity.seriesAdapter);
            activity.seriesList.setOnItemClickListener(new HideSeriesCatItemClickListener(activity, blockedStore));

            // Done last, so the sections appear only after all three adapters and listeners are
            // attached.
            activity.liveLayout.setVisibility(View.VISIBLE);
            activity.movieLayout.setVisibility(View.VISIBLE);
            activity.seriesLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // System bars that reappear on a large screen are hidden again after 2 s
    public final class HideCatUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        /**
         * A cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the status bar is back. On large screens a
         * new Handler on the calling thread re-hides the bars after 2000 ms, and every such change
         * schedules its own call.
         */
        @Override
        public final void onSystemUiVisibilityChange(int visibility) {
            if (isLargeScreen && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                new Handler().postDelayed(() -> SubscriptionActivity.hideSystemUi(HideCatActivity.this), 2000);
            }
        }
    }
}
