/*
 * Mobile page for hiding live, movie and series categories, with no section checkboxes and no read
 * of locally stored categories. onCreate sets up the window, background and list focus order, then
 * always POSTs get_live_categories, and a successful reply fills liveCategories and calls the
 * static loadVodCategories. The static loaders and populateLists act on the activity's public
 * fields, and requestParams is replaced before each request and read by the live request's
 * getParams at send time. populateLists wraps each Vector in a PlayerCategoryAdapter and connects
 * every list's item clicks to one shared BlockedCategoryStore.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;
import app.ui.MobileVodCategoriesErrorListener;
import app.ui.MobileVodCategoriesRequest;
import app.ui.MobileSeriesCategoriesListener;
import app.ui.MobileSeriesCategoriesErrorListener;
import app.ui.MobileSeriesCategoriesRequest;
import app.ui.HideMobileCatItemClickListener;
import app.ui.HideMovieCatItemClickListener;
import app.ui.HideSeriesCatItemClickListener;
import app.ui.MobileVodCategoriesListener;

import adapter.PlayerCategoryAdapter;

import database.BlockedCategoryStore;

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

import org.json.JSONArray;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class HideMobileCatActivity extends AppCompatActivity {
    /**
     * Only controls the window setup and the re-hiding of system bars; the page layout is the same
     * for every screen size.
     */
    public boolean isLargeScreen;
    public RelativeLayout backgroundLayout;
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();
    /**
     * These have no adapter until populateLists runs, and the adapters live only as locals there.
     */
    public ListView liveList, vodList, seriesList;
    public HashMap<String, String> requestParams;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLargeScreen = getResources().getBoolean(R.bool.isLargeScreen);

        // One layout for every device, with no TV or screen-size choice.
        setContentView(R.layout.content_hide_mobile_cat_page);

        // Both branches add the same two window flags; large screens also set a decor visibility
        // value, hide the action bar if one exists and call SubscriptionActivity.hideSystemUi.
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
            Glide.with(this).load(R.drawable.bg_mobile).into(new CustomTarget() {
                @Override
                public final void onResourceReady(Object resource, Transition transition) {
                    Drawable drawable = (Drawable) resource;
                    backgroundLayout.setBackground(drawable);
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this, R.color.black));
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this, R.color.black));
                }

                @Override
                public final void onLoadCleared(Drawable placeholder) {

                }
            });
        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            e.printStackTrace();
        }

        liveList = findViewById(R.id.liveList);
        vodList = findViewById(R.id.vodList);
        seriesList = findViewById(R.id.seriesList);

        // Left and right focus moves between the lists in the order live, vod, series, for key
        // navigation.
        liveList.setNextFocusRightId(R.id.vodList);
        vodList.setNextFocusRightId(R.id.seriesList);
        seriesList.setNextFocusLeftId(R.id.vodList);
        vodList.setNextFocusLeftId(R.id.liveList);

        liveCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();

        Log.d("HideMobileCatActivity", "onCreate: load player categories");
        try {

            // This must be set before loadLiveCategories, because that request's getParams() reads this
            // field.
            requestParams = new HashMap();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_live_categories");
            loadLiveCategories();

        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new HideMobileCatUiVisibilityListener());
    }

    /**
     * Same POST, parameters and policy as HideCatActivity's live request, but success continues to
     * the static loadVodCategories with this activity.
     */
    public final void loadLiveCategories() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request liveRequest = new StringRequest(1, AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            // Cleared first so a reply replaces the list; if one element lacks
                            // category_name, the names before it stay and loadVodCategories is
                            // never called.
                            liveCategories.clear();
                            JSONArray jsonArray = new JSONArray(response);

                            for(int i=0;i<jsonArray.length();i++)
                                liveCategories.add(jsonArray.getJSONObject(i).getString("category_name"));

                            loadVodCategories(HideMobileCatActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HideMobileCatErrorListener()) {

            @Override
            public final Map<String, String> getParams() {
                // Returning null sends no body; otherwise a fresh copy of whatever requestParams
                // holds at send time.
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
                // Declares form encoding, matching the key/value fields from getParams.
                return Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        // 10 s first timeout and one retry with multiplier 1, so the retry gets 20 s; no caching.
        liveRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        liveRequest.setShouldCache(false);
        requestQueue.add(liveRequest);
    }

    @Override
    public final void attachBaseContext(Context newConfig) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newConfig));
    }

    /**
     * Replaces requestParams with the vod action and queues a MobileVodCategoriesRequest; unlike
     * HideCatActivity no loading overlay is shown, and the error listener gets no activity.
     */
    public static void loadVodCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConfig.username);
        hideMobileCatActivity.requestParams.put("password", AppConfig.password);
        hideMobileCatActivity.requestParams.put("action", "get_vod_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(hideMobileCatActivity);

        MobileVodCategoriesRequest categoriesRequest = new MobileVodCategoriesRequest(hideMobileCatActivity, AppConfig.serverUrl + AppConfig.apiPath,
                new MobileVodCategoriesListener(hideMobileCatActivity), new MobileVodCategoriesErrorListener());
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        categoriesRequest.setShouldCache(false);
        requestQueue.add(categoriesRequest);
    }

    /**
     * Same steps as loadVodCategories with the series action and the mobile series request and
     * listeners, again on a new RequestQueue.
     */
    public static void loadSeriesCategories(HideMobileCatActivity hideMobileCatActivity) {

        hideMobileCatActivity.requestParams = new HashMap();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConfig.username);
        hideMobileCatActivity.requestParams.put("password", AppConfig.password);
        hideMobileCatActivity.requestParams.put("action", "get_series_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(hideMobileCatActivity);

        // Series post to AppConfig.apiPath, while live and movies use apiPath.
        MobileSeriesCategoriesRequest categoriesRequest = new MobileSeriesCategoriesRequest(hideMobileCatActivity, AppConfig.serverUrl + AppConfig.apiPath,
                new MobileSeriesCategoriesListener(hideMobileCatActivity), new MobileSeriesCategoriesErrorListener());
        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        categoriesRequest.setShouldCache(false);
        requestQueue.add(categoriesRequest);
    }


    /**
     * Adapters are created anew on each call and are kept only by their lists. An exception stops
     * the remaining setup, e.g. a failure building the movie adapter leaves the movie and series
     * lists without adapters or click listeners.
     */
    public static void populateLists(HideMobileCatActivity hideMobileCatActivity) {

        try {
            BlockedCategoryStore blockedCategoryStore = new BlockedCategoryStore(hideMobileCatActivity);


            PlayerCategoryAdapter liveAdapter = new PlayerCategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.liveCategories, "live");
            hideMobileCatActivity.liveList.setAdapter(liveAdapter);
            hideMobileCatActivity.liveList.setOnItemClickListener(new HideMobileCatItemClickListener(hideMobileCatActivity, blockedCategoryStore));

            PlayerCategoryAdapter movieAdapter = new PlayerCategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.vodCategories, "vod");
            hideMobileCatActivity.vodList.setAdapter(movieAdapter);
            hideMobileCatActivity.vodList.setOnItemClickListener(new HideMovieCatItemClickListener(hideMobileCatActivity, blockedCategoryStore));


            PlayerCategoryAdapter seriesAdapter = new PlayerCategoryAdapter(hideMobileCatActivity, hideMobileCatActivity.seriesCategories, "series");
            hideMobileCatActivity.seriesList.setAdapter(seriesAdapter);
            hideMobileCatActivity.seriesList.setOnItemClickListener(new HideSeriesCatItemClickListener(hideMobileCatActivity, blockedCategoryStore));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // System bars that reappear on a large screen are hidden again after 2 s
    public final class HideMobileCatUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        /**
         * A cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the status bar returned; on large screens
         * a Handler on the calling thread re-hides the bars after 2000 ms, one call per such
         * change.
         */
        @Override
        public final void onSystemUiVisibilityChange(int visibility) {
            if (isLargeScreen && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                new Handler().postDelayed(() -> SubscriptionActivity.hideSystemUi(HideMobileCatActivity.this), 2000);
            }
        }
    }
}
