package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import app.model.EpisodeParser;
import app.model.Season;
import app.model.SeriesInfo;
import app.ui.AppConfig;
import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesSeasonDetailActivity;
import com.lorvirio.obiproplay.YoutubeTrailerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Details screen for one series. It builds the details, seasons, cast, similar and trailer rows
 * and requests series info from the configured server. When that returns a TMDB id, it requests
 * TMDB details as well.
 */
public class SeriesDetailFragment
        extends androidx.leanback.app.i_2
        implements androidx.leanback.widget.u0_2, androidx.leanback.widget.v0_2 {

    /**
     * Path segment of the TMDB URL; "tv" selects the series endpoint.
     */
    public String mediaType = "tv";
    public String tmdbId;
    public String tmdbApiKey = "YOUR_TMDB_API_KEY";

    // Fragment State
    public String backdropUrl = "";
    public String logoUrl = "";
    /**
     * Passed to ShowDetailsPresenter at creation and filled later with "genre", "releasedate" and
     * "plot" from the info response.
     */
    public HashMap<String, String> detailFields = new HashMap<>();
    public Vector<String> seasonNames = new Vector<>();
    public String releaseDate = "";
    public String tagline = "";

    // UI Components (Leanback)
    public androidx.leanback.widget.m detailsRow;
    public androidx.leanback.widget.c_2 rowsAdapter; // Main Adapter
    public androidx.leanback.widget.c_2 actionsAdapter;

    public androidx.leanback.widget.c_2 castAdapter;
    public androidx.leanback.widget.c_2 similarAdapter;
    public androidx.leanback.widget.c_2 seasonsAdapter;
    public androidx.leanback.widget.c_2 trailersAdapter;
    public androidx.leanback.widget.a_2 seasonsAction;
    public androidx.leanback.widget.a_2 exitAction;

    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public boolean isTablet = false;
    public boolean isResumed = false;

    /**
     * Null until the info response arrives and "" when it has no trailer. Only a non-empty value
     * adds the trailer action.
     */
    public String trailerUrl;

    // Data
    public SeriesInfo seriesItem;
    /**
     * Created on first use and shared by the server and TMDB requests.
     */
    public e1.o_2 requestQueue;
    /**
     * Form fields for the info request; p() hands out a copy of them.
     */
    public HashMap<String, String> requestParams;


    /**
     * Builds the whole screen. Each stage sits in a try, so the code after the outer catch still
     * runs when setup throws.
     */
    @Override
    public final void E(Bundle bundle) {
        super.E(bundle);

        isTablet = this.x().getBoolean(2131034114);
        displayMetrics = new DisplayMetrics();
        // displayMetrics and uiModeManager must be set before loadBackdropImage below, which reads
        // both.
        this.k().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.d("PM3uSeriesDetailFrag", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) k().getSystemService(Context.UI_MODE_SERVICE);

        try {
            // The series comes from a static field in FavouritesStore. If it is null, the coverUrl
            // read fails inside the inner try, and the seriesId read fails before any request is
            // sent.
            seriesItem = FavouritesStore.selectedSeries;

            seasonNames.clear();
            detailFields.clear();

            isResumed = true;

            Bundle args = h;
            if (args != null) {
                int categoryIndex = args.getInt("mIndex");
                int position = args.getInt("catIndex");
            }

            String user_name = AppConfig.username;
            String user_password = AppConfig.password;

            k0("");
            seasonNames.add("");

            boolean isTv = this.x().getBoolean(2131034114);
            UiModeManager uiMode = (UiModeManager) k().getSystemService(Context.UI_MODE_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            k().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Presenter for Main Info
            androidx.leanback.widget.u detailsPresenter = new SeriesItem(this, new ShowDetailsPresenter(this.k(), detailFields, uiMode, metrics.densityDpi, isTv));
            androidx.leanback.widget.x_2 detailPresenter = new androidx.leanback.widget.x_2();
            detailPresenter.a(this.k());
            detailsPresenter.g = detailPresenter;
            detailsPresenter.h = false;

            this.u0();

            androidx.leanback.widget.n0_2 actionsRowPresenter = new androidx.leanback.widget.n0_2(3);
            actionsRowPresenter.g = false;

            androidx.leanback.widget.n0_2 listRowPresenter = new androidx.leanback.widget.n0_2(3);
            listRowPresenter.g = false;
            listRowPresenter.c = false;

            // Every row class added to rowsAdapter needs a presenter registered here.
            androidx.leanback.widget.k_2 rowsPresenterSelector = new androidx.leanback.widget.k_2();
            rowsPresenterSelector.c(androidx.leanback.widget.m.class, detailsPresenter);
            rowsPresenterSelector.c(ActionsPresenter.class, actionsRowPresenter);
            rowsPresenterSelector.c(androidx.leanback.widget.m0_2.class, listRowPresenter);
            rowsAdapter = new androidx.leanback.widget.c_2(rowsPresenterSelector);

            // This has its own try block, so a failed cover lookup or image request does not stop
            // the actions and the remaining rows.
            try {
                this.detailsRow = new androidx.leanback.widget.m(this.seriesItem);
                String posterUrl = this.seriesItem.coverUrl;
                String cardUrl;
                // A "card" argument overrides the cover URL. Bundle.getString falls back to the
                // cover when the stored value is null.
                if (args != null && args.containsKey("card")) cardUrl = args.getString("card", posterUrl);
                else cardUrl = posterUrl;

                loadBackdropImage(this.detailsRow, cardUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.actionsAdapter = new androidx.leanback.widget.c_2();
            // Action ids must match the branches in g(): 1 is seasons and 3 is exit.
            // addTrailerAction later inserts id 2 at index 1, giving seasons, trailer, exit.
            this.seasonsAction = new androidx.leanback.widget.a_2(1L, this.x().getString(2131886697), this.x().getDrawable(2131231590));
            exitAction = new androidx.leanback.widget.a_2(3L, this.x().getString(2131886187), this.x().getDrawable(2131231586));
            this.actionsAdapter.f(this.seasonsAction);
            actionsAdapter.f(exitAction);
            this.detailsRow.b(actionsAdapter);
            this.rowsAdapter.f(this.detailsRow);

            // === Seasons row ===
            ThemedCardPresenter seasonsPresenter = new ThemedCardPresenter(this.k(), uiMode, metrics.densityDpi, isTv);
            this.seasonsAdapter = new androidx.leanback.widget.c_2(seasonsPresenter);
            androidx.leanback.widget.m0_2 seasonsRow = new androidx.leanback.widget.m0_2(new androidx.leanback.widget.d0_2(this.x().getString(2131886196)), seasonsAdapter);
            rowsAdapter.f(seasonsRow);

            // === Cast Row ===
            CastCardPresenter castPresenter = new CastCardPresenter(this.k(), uiMode, metrics.densityDpi, isTv);
            this.castAdapter = new androidx.leanback.widget.c_2(castPresenter);
            androidx.leanback.widget.m0_2 castRow = new androidx.leanback.widget.m0_2(new androidx.leanback.widget.d0_2(this.x().getString(2131886267)), castAdapter);
            rowsAdapter.f(castRow);

            // === Similar Shows Row ===
            SimilarCardPresenter similarPresenter = new SimilarCardPresenter(this.k(), uiMode, metrics.densityDpi, isTv);
            this.similarAdapter = new androidx.leanback.widget.c_2(similarPresenter);
            androidx.leanback.widget.m0_2 similarRow = new androidx.leanback.widget.m0_2(new androidx.leanback.widget.d0_2(this.x().getString(2131886689)), similarAdapter);
            rowsAdapter.f(similarRow);

            // === YOUTUBE TRAILERS ===
            PosterPresenter trailersPresenter = new PosterPresenter(this.k(), uiMode, metrics.densityDpi, isTv);
            this.trailersAdapter = new androidx.leanback.widget.c_2(trailersPresenter);
            androidx.leanback.widget.m0_2 trailersRow = new androidx.leanback.widget.m0_2(new androidx.leanback.widget.d0_2(this.x().getString(2131886498)), trailersAdapter);
            rowsAdapter.f(trailersRow);

            // Set the root adapter
            this.y0(rowsAdapter);

            new Handler().postDelayed(new SetupRunnable(this), 500L);

            try {
                // Emptied before the request, so after parseEpisodes runs the map holds only this
                // series' seasons.
                FavouritesStore.seasonsMap.clear();

                // Credentials and series id for the "get_series_info" action; p() reads this map.
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_info");
                requestParams.put("series_id", seriesItem.seriesId);
                Log.d("PM3uSeriesDetailFrag", "run: " + seriesItem.seriesId);

                fetchSeriesInfo();
                new Handler().postDelayed(new FetchSeriesRunnable(), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        I0 = this;
        if (J0 != this) {
            J0 = this;
            androidx.leanback.app.p host = F0;
            if (host != null) {
                host.v0(this);
            }
        }
    }

    @Override
    public final void N() {
        super.N();
        isResumed = true;
    }

    /**
     * Sends requestParams to the configured server as form fields. Success parses episodes, then
     * the "info" fields. An error still calls fetchTmdbDetail, which without a tmdbId hands
     * backdropUrl to the activity.
     */
    public final void fetchSeriesInfo() {
        try {
            if (requestQueue == null) requestQueue = f1.m.a(this.k());
            e1.n_2 request = new f1.k_2(
                    1,
                    AppConfig.serverUrl + AppConfig.apiPath,
                    new e1.p.b_2() {
                        @Override
                        public final void a(Object result) {
                            String response = (String) result;

                            JSONObject mainObject;
                            try {
                                // parseEpisodes catches its own errors, so only a body that is not
                                // JSON returns here. In that case tmdbId, trailer, backdrop and
                                // detail fields all stay unset and no TMDB request is made.
                                mainObject = new JSONObject(response);
                                SeriesDetailFragment.parseEpisodes(SeriesDetailFragment.this, mainObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            try {
                                // A missing "info" object skips every field below, but the
                                // rowsAdapter step at the end still runs.
                                JSONObject episodes = mainObject.getJSONObject("info");
                                boolean hasTmdbId = episodes.has("tmdb");

                                if (hasTmdbId) {
                                    // A "tmdb" value enables the TMDB request below; "" makes
                                    // fetchTmdbDetail use the server backdrop instead.
                                    SeriesDetailFragment.this.tmdbId = episodes.getString("tmdb");
                                } else {
                                    SeriesDetailFragment.this.tmdbId = "";
                                }

                                boolean hasTrailer = episodes.has("youtube_trailer");
                                boolean trailerIsNull = episodes.isNull("youtube_trailer");
                                // A JSON null counts as no trailer, so the literal text "null"
                                // never becomes the URL.
                                if (hasTrailer && !trailerIsNull) {

                                    SeriesDetailFragment.this.trailerUrl = episodes.getString("youtube_trailer");
                                    // --- ENSURE ACTION BUTTON EXISTS IF URL EXISTS ---
                                    if (SeriesDetailFragment.this.trailerUrl != null && !SeriesDetailFragment.this.trailerUrl.isEmpty()) {
                                        // Runs once per successful response; each call inserts one
                                        // more action.
                                        SeriesDetailFragment.addTrailerAction(SeriesDetailFragment.this);
                                    }
                                } else {
                                    SeriesDetailFragment.this.trailerUrl = "";
                                }

                                try {
                                    // Only the first entry is used. An empty array leaves
                                    // backdropUrl as it was, and a value that is not an array of
                                    // strings resets it to "".
                                    if (episodes.has("backdrop_path")) {
                                        JSONArray backDrops = episodes.getJSONArray("backdrop_path");
                                        if (backDrops != null && backDrops.length() > 0) {
                                            SeriesDetailFragment.this.backdropUrl = (String) backDrops.get(0);
                                        }
                                    } else {
                                        SeriesDetailFragment.this.backdropUrl = "";
                                    }
                                } catch (Exception exn) {
                                    SeriesDetailFragment.this.backdropUrl = "";
                                    exn.printStackTrace();
                                }

                                // Must follow the backdrop step, because without a TMDB id this
                                // call hands backdropUrl to the activity.
                                SeriesDetailFragment.fetchTmdbDetail(SeriesDetailFragment.this);

                                try {
                                    if (episodes.has("genre")) {
                                        // The literal "null" and "" count as missing and are
                                        // replaced with the same fallback string resource, as for
                                        // plot and release date below.
                                        if (episodes.getString("genre") == null || episodes.getString("genre").equals("null") || episodes.getString("genre").isEmpty()) {
                                            SeriesDetailFragment.this.detailFields.put("genre", SeriesDetailFragment.this.x().getString(2131886568));
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("genre", episodes.getString("genre"));
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("genre", SeriesDetailFragment.this.x().getString(2131886568));
                                    }

                                    if (episodes.has("releaseDate")) {
                                        if (episodes.getString("releaseDate") != null && !episodes.getString("releaseDate").equals("null") && !episodes.getString("releaseDate").isEmpty()) {
                                            // The map key is lowercase "releasedate", unlike the
                                            // JSON key. releaseDate is also sent with the seasons
                                            // intent.
                                            SeriesDetailFragment.this.detailFields.put("releasedate", episodes.getString("releaseDate"));
                                            SeriesDetailFragment.this.releaseDate = episodes.getString("releaseDate");
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("releasedate", SeriesDetailFragment.this.x().getString(2131886568));
                                            SeriesDetailFragment.this.releaseDate = SeriesDetailFragment.this.x().getString(2131886568);
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("releasedate", SeriesDetailFragment.this.x().getString(2131886568));
                                        SeriesDetailFragment.this.releaseDate = SeriesDetailFragment.this.x().getString(2131886568);
                                    }

                                    if (episodes.has("plot")) {
                                        if (episodes.getString("plot") != null && !episodes.getString("plot").equals("null") && !episodes.getString("plot").isEmpty()) {
                                            SeriesDetailFragment.this.detailFields.put("plot", episodes.getString("plot"));
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("plot", SeriesDetailFragment.this.x().getString(2131886568));
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("plot", SeriesDetailFragment.this.x().getString(2131886568));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (SeriesDetailFragment.this.rowsAdapter != null) {
                                    int index = SeriesDetailFragment.this.rowsAdapter.d();
                                    SeriesDetailFragment.this.rowsAdapter.g(index);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new e1.p.a_2() {
                        @Override
                        public final void a(e1.r_2 error) {
                            error.printStackTrace();
                            SeriesDetailFragment.fetchTmdbDetail(SeriesDetailFragment.this);
                        }
                    }
            ) {
                @Override
                public final Map<String, String> o() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public final Map<String, String> p() {
                    // Null when no params were set. Otherwise this is a new map with the same
                    // entries, so changes made to it do not reach requestParams.
                    if (requestParams == null) {
                        return null;
                    } else {
                        HashMap<String, String> params = new HashMap<>();

                        for (String key : requestParams.keySet()) {
                            params.put(key, requestParams.get(key));
                        }

                        return params;
                    }
                }
            };
            request.k = false;
            requestQueue.a(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void e(androidx.leanback.widget.z0_2.a_2 itemViewHolder, Object item,
            androidx.leanback.widget.f1_2.b_2 rowViewHolder, Object row) {
        androidx.leanback.widget.c1_2 selectedRow = (androidx.leanback.widget.c1_2) row;
    }

    /**
     * Id 2 matches the trailer branch in g(), and index 1 places it after the seasons action. A
     * failure here, such as no actionsAdapter yet, is only logged.
     */
    public static void addTrailerAction(SeriesDetailFragment fragment) {
        try {
            androidx.leanback.widget.a_2 trailerAction = new androidx.leanback.widget.a_2(
                    2L,
                    fragment.x().getString(2131886747),
                    fragment.x().getDrawable(2131231591)
            );
            fragment.actionsAdapter.e(1, trailerAction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the key exists and is not JSON null; a null object gives false.
     */
    public static boolean hasNonNullKey(SeriesDetailFragment fragment, JSONObject object, String key) {
        return object != null && object.has(key) && !object.isNull(key);
    }

    /**
     * "episodes" maps each season key to an array of episode objects. Any failure, including a
     * missing "episodes" key, leaves seasonsMap empty, so a partly parsed series never remains.
     */
    public static void parseEpisodes(SeriesDetailFragment fragment, JSONObject jsonResponse) {
        try {
            if (!jsonResponse.has("episodes")) {
                FavouritesStore.seasonsMap.clear();
            }

            JSONObject episodesMap = jsonResponse.getJSONObject("episodes");
            Iterator<String> keys = episodesMap.keys();

            while (keys.hasNext()) {
                String seasonNumber = keys.next();
                JSONArray seasonEpisodes = episodesMap.getJSONArray(seasonNumber);
                Season season = new Season();

                for (int i = 0; i < seasonEpisodes.length(); ++i) {
                    JSONObject episodeJson = seasonEpisodes.getJSONObject(i);
                    season.addEpisode(EpisodeParser.parse(episodeJson));
                }

                // episodeCount equals the array length, so an empty season is still stored with a
                // count of 0.
                if (seasonEpisodes.length() > 0) {
                    season.episodeCount = seasonEpisodes.length();
                } else {
                    season.episodeCount = 0;
                }

                FavouritesStore.putSeason(seasonNumber, season);
            }

            for (Integer seasonKey : FavouritesStore.seasonsMap.keySet()) {
                seasonKey.intValue();
            }
        } catch (Exception e) {
            FavouritesStore.seasonsMap.clear();
            e.printStackTrace();
        }


    }

    /**
     * Requests TMDB details with credits, images and videos appended, and videos limited to
     * English. Without a tmdbId it hands backdropUrl to the activity instead. A host other than
     * PM3uSeriesDetailActivity fails the cast, which is only logged.
     */
    public static void fetchTmdbDetail(SeriesDetailFragment fragment) {
        try {
            if (fragment.tmdbId != null && !fragment.tmdbId.isEmpty()) {

                String url = "https://api.themoviedb.org/3/" + fragment.mediaType + "/" + fragment.tmdbId + "?api_key=" + fragment.tmdbApiKey + "&append_to_response=credits,images,videos&include_video_language=en";

                if (fragment.requestQueue == null) {
                    fragment.requestQueue = f1.m.a(fragment.k());
                }

                // The request URL carries the API key, so only its path is logged
                Log.d("PM3uSeriesDetailFrag", "executeApiForDetail: " + fragment.mediaType + "/" + fragment.tmdbId);

                e1.n_2 tmdbRequest = new f1.k_2(0, url, new TmdbDetailListener(fragment), new TmdbDetailErrorListener(fragment));
                tmdbRequest.m = new e1.f_2(6000, 1);
                tmdbRequest.k = false;
                fragment.requestQueue.a(tmdbRequest);
            } else {
                try {
                    ((PM3uSeriesDetailActivity) fragment.k()).loadPoster(fragment.backdropUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The same fallback fetchTmdbDetail uses when there is no TMDB id.
     */
    public static void showBackdropFallback(SeriesDetailFragment fragment) {
        try {
            ((PM3uSeriesDetailActivity) fragment.k()).loadPoster(fragment.backdropUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks. Null items are ignored, and action ids follow the ones set in E and
     * addTrailerAction.
     */
    @Override
    public final void g(Object item, Object row) {
        if (item == null) {
            return;
        }

        try {
            // --- 1. Handle ACTIONS ROW clicks (Trailer, Seasons, Exit) ---
            if (item instanceof androidx.leanback.widget.a_2) {
                androidx.leanback.widget.a_2 action = (androidx.leanback.widget.a_2) item;
                long actionId = action.a;

                if (actionId == 1L) {
                    // --- SEASONS CLICKED ---
                    Intent intent = new Intent(k(), PM3uSeriesSeasonDetailActivity.class);
                    // Extras carry the values at click time. Before the info response arrives they
                    // are still "", and tmdbId is null.
                    intent.putExtra("releaseDate", releaseDate);
                    intent.putExtra("tagline", tagline);
                    intent.putExtra("backImageUrl", backdropUrl);
                    intent.putExtra("tmdb_id", tmdbId);
                    intent.putExtra("currentVodLogo", logoUrl);
                    g0(intent);

                } else if (actionId == 2L) {
                    // --- TRAILER CLICKED ---
                    try {
                        // Null, "" and "n/a" in any case count as no trailer, so nothing opens.
                        if (trailerUrl != null && !trailerUrl.isEmpty() && !trailerUrl.equalsIgnoreCase("n/a")) {
                            Intent intent = new Intent(k(), YoutubeTrailerActivity.class);
                            intent.putExtra("trailer", trailerUrl);
                            g0(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (actionId == 3L) {
                    // --- EXIT CLICKED ---
                    if (k() != null) {
                        k().finish();
                    }
                }
                return; // Handled Action
            }

            // --- 2. Handle card items ---
            if (item instanceof CardItem) {
                CardItem catItem = (CardItem) item;
                int cardType = CardTypes.castCard;
                return; // Handled card item
            }

            boolean isPosterItem = item instanceof PosterItem;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void M(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial of request 4232 on API 23 or later can show the toast. A denial here means
        // no results, or a first result that was not granted.
        if (requestCode == 4232
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && Build.VERSION.SDK_INT >= 23) {
            androidx.fragment.app.u host = this.u_2;
            if (host != null ? host.l() : false) {
                Toast.makeText(k(), "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void L() {
        super.L();
        isResumed = false;
    }

    @Override
    public final void G() {
        E = true;
    }

    /**
     * Sizes the image 290x400, or 225x300 on TV devices at DisplayMetrics.DENSITY_TV (213 dpi). A
     * null row or URL does nothing. uiModeManager and displayMetrics must already be set.
     */
    public final void loadBackdropImage(androidx.leanback.widget.m detailsRow, String url) {
        if (detailsRow != null && url != null) {
            try {
                int h = 400;
                int w = 290;

                if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    if (displayMetrics.densityDpi == 213) {
                        w = 225;
                        h = 300;
                    }
                }

                g1.h glideUrl = (g1.h) ((g1.h) g1.c_2.h(k()).n(url).k(w, h)).h();
                // e() puts the loaded drawable on the details row; d() and f() both put the same
                // fallback drawable there.
                glideUrl.x(new d2.c_2() {
                    @Override
                    public final void i(Drawable drawable) {
                    }

                    @Override
                    public final void e(Object resource, e2.d transition) {
                        Drawable drawable = (Drawable) resource;
                        detailsRow.c(drawable);
                    }

                    @Override
                    public final void d(Drawable drawable) {
                        detailsRow.c(SeriesDetailFragment.this.x().getDrawable(2131231415));
                    }

                    @Override
                    public final void f(Drawable drawable) {
                        detailsRow.c(SeriesDetailFragment.this.x().getDrawable(2131231415));
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
