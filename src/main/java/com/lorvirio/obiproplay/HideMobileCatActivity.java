package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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

import e1.n_2;
import e1.o_2;
import e1.p;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

/**
 * This variant uses one layout on every device and has no toggles. The live list always comes from
 * the server, unsorted and without dropping "Favourite" or "History".
 */
public class HideMobileCatActivity extends e.h {
    public boolean isLargeScreen;
    public RelativeLayout backgroundLayout;
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();
    public ListView liveList, vodList, seriesList;
    public HashMap<String, String> requestParams;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLargeScreen = getResources().getBoolean(R.bool.isLargeScreen);

        setContentView(R.layout.content_hide_mobile_cat_page);

        // 128 keeps the screen on and 1024 makes the window full screen. Only large screens also
        // hide the action bar and the system bars.
        if(isLargeScreen) {
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemBars(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }

        // Both d and f paint the root black, and i leaves it unchanged. An exception while
        // starting the load also falls back to black.
        try {
            backgroundLayout = findViewById(R.id.rootLayout);
            g1.c_2.c(this).c(this).m(R.drawable.bg_mobile).x(new d2.c_2() {
                @Override
                public final void e(Object resource, e2.d transition) {
                    Drawable drawable = (Drawable) resource;
                    backgroundLayout.setBackground(drawable);
                }

                @Override
                public final void d(Drawable errorDrawable) {
                    backgroundLayout.setBackgroundColor(y.a_2.b(HideMobileCatActivity.this, R.color.black));
                }

                @Override
                public final void f(Drawable placeholderDrawable) {
                    backgroundLayout.setBackgroundColor(y.a_2.b(HideMobileCatActivity.this, R.color.black));
                }

                @Override
                public final void i(Drawable placeholderDrawable) {

                }
            });
        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(y.a_2.b(this, R.color.black));
            e.printStackTrace();
        }

        liveList = findViewById(R.id.liveList);
        vodList = findViewById(R.id.vodList);
        seriesList = findViewById(R.id.seriesList);

        // D-pad focus moves across the columns from live to vod to series, and back the same way.
        liveList.setNextFocusRightId(R.id.vodList);
        vodList.setNextFocusRightId(R.id.seriesList);
        seriesList.setNextFocusLeftId(R.id.vodList);
        vodList.setNextFocusLeftId(R.id.liveList);

        liveCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();

        Log.d("HideMobileCatActivity", "onCreate: load player categories");
        try {

            // This must be set before loadLiveCategories, because that request's p() reads this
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

    public final void loadLiveCategories() {
        o_2 requestQueue = f1.m.a(this);
        // The response must be a JSON array of objects, each with a string "category_name".
        n_2 liveRequest = new f1.k_2(1, AppConfig.baseUrl + AppConfig.apiPath,
                new p.b_2() {
                    @Override
                    public final void a(Object o) {
                        String response = (String) o;
                        try {
                            liveCategories.clear();
                            JSONArray jsonArray = new JSONArray(response);

                            // A bad response or element throws. The names parsed so far are kept,
                            // and the movie load is never started.
                            for(int i=0;i<jsonArray.length();i++)
                                liveCategories.add(jsonArray.getJSONObject(i).getString("category_name"));

                            loadVodCategories(HideMobileCatActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HideMobileCatErrorListener()) {

            @Override
            public final Map<String, String> p() {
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
            public final Map<String, String> o() {
                return a0.c_2.s("Content-Type","application/x-www-form-urlencoded");
            }
        };
        liveRequest.m = new e1.f_2(10000, 1);
        liveRequest.k = false;
        requestQueue.a(liveRequest);
    }

    @Override
    public final void attachBaseContext(Context newConfig) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newConfig));
    }

    /**
     * This is static and works on the activity passed in. Unlike HideCatActivity, it shows no
     * progress overlay.
     */
    public static void loadVodCategories(HideMobileCatActivity hideMobileCatActivity) {
        hideMobileCatActivity.requestParams = new HashMap();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConfig.username);
        hideMobileCatActivity.requestParams.put("password", AppConfig.password);
        hideMobileCatActivity.requestParams.put("action", "get_vod_categories");

        o_2 requestQueue = f1.m.a(hideMobileCatActivity);

        MobileVodCategoriesRequest categoriesRequest = new MobileVodCategoriesRequest(hideMobileCatActivity, AppConfig.baseUrl + AppConfig.apiPath,
                new MobileVodCategoriesListener(hideMobileCatActivity), new MobileVodCategoriesErrorListener());
        categoriesRequest.m = new e1.f_2(10000, 1);
        categoriesRequest.k = false;
        requestQueue.a(categoriesRequest);
    }

    public static void loadSeriesCategories(HideMobileCatActivity hideMobileCatActivity) {

        hideMobileCatActivity.requestParams = new HashMap();
        hideMobileCatActivity.requestParams.clear();
        hideMobileCatActivity.requestParams.put("username", AppConfig.username);
        hideMobileCatActivity.requestParams.put("password", AppConfig.password);
        hideMobileCatActivity.requestParams.put("action", "get_series_categories");

        o_2 requestQueue = f1.m.a(hideMobileCatActivity);

        // Series post to AppConfig.seriesApiPath, while live and movies use apiPath.
        MobileSeriesCategoriesRequest categoriesRequest = new MobileSeriesCategoriesRequest(hideMobileCatActivity, AppConfig.baseUrl + AppConfig.seriesApiPath,
                new MobileSeriesCategoriesListener(hideMobileCatActivity), new MobileSeriesCategoriesErrorListener());
        categoriesRequest.m = new e1.f_2(10000, 1);
        categoriesRequest.k = false;
        requestQueue.a(categoriesRequest);
    }


    /**
     * The adapters are locals held only by their lists, not fields. One store is shared by the
     * three click listeners.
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
}
