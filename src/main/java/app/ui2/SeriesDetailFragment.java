/*
 * Shows a Leanback details screen for the series held in FavouritesStore.selectedSeries. onCreate
 * builds the rows adapter (a details row with seasons and exit actions, then empty seasons, cast,
 * similar and trailer card rows) and posts a form request for the series info with the AppConfig
 * username and password. The response stores seasons through parseEpisodes, takes the TMDB id,
 * trailer URL and first backdrop, fills detailFields for the details presenter and calls
 * fetchTmdbDetail. That method either queries TMDB or passes the backdrop to the host activity's
 * loadPoster; a failed info request goes straight to it. Action clicks open the seasons screen,
 * open the trailer, or finish the activity.
 */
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

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.model.EpisodeParser;
import app.model.Season;
import models.SeriesInfo;
import app.ui.AppConfig;
import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;
import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesSeasonDetailActivity;
import com.lorvirio.obiproplay.YoutubeTrailerActivity;
import com.lorvirio.obiproplay.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesDetailFragment
        extends DetailsSupportFragment
        implements OnItemViewClickedListener, OnItemViewSelectedListener {

    public String mediaType = "tv";
    /**
     * Null until the info response arrives, then its "tmdb" value or ""; null or empty sends
     * fetchTmdbDetail straight to the host's loadPoster.
     */
    public String tmdbId;
    /**
     * Sent as the api_key query parameter of the TMDB detail URL.
     */
    public String tmdbApiKey = "YOUR_TMDB_API_KEY";

    // Fragment State
    public String backdropUrl = "";
    /**
     * Sent to the seasons screen as the currentVodLogo extra.
     */
    public String logoUrl = "";
    /**
     * Given to ShowDetailsPresenter in onCreate; the info response puts genre, releasedate and
     * plot here, each falling back to the not_available string, then asks every row to rebind.
     */
    public HashMap<String, String> detailFields = new HashMap<>();
    public Vector<String> seasonNames = new Vector<>();
    /**
     * Sent to the seasons screen; set from "releaseDate" or to the not_available string.
     */
    public String releaseDate = "";
    public String tagline = "";

    // UI Components (Leanback)
    public DetailsOverviewRow detailsRow;
    /**
     * Rows in order: details, seasons, cast, similar, trailers; the info response marks the whole
     * range as changed.
     */
    public ArrayObjectAdapter rowsAdapter; // Main Adapter
    /**
     * Holds seasons then exit; addTrailerAction puts the trailer between them.
     */
    public ArrayObjectAdapter actionsAdapter;

    public ArrayObjectAdapter castAdapter;
    public ArrayObjectAdapter similarAdapter;
    public ArrayObjectAdapter seasonsAdapter;
    public ArrayObjectAdapter trailersAdapter;
    public Action seasonsAction;
    public Action exitAction;

    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public boolean isTablet = false;
    /**
     * True from onCreate and onResume, false after onPause.
     */
    public boolean isResumed = false;

    /**
     * Null until the info response; "" when "youtube_trailer" is missing or JSON null.
     */
    public String trailerUrl;

    // Data
    public SeriesInfo seriesItem;
    /**
     * Created on first use by fetchSeriesInfo or fetchTmdbDetail, then shared by both requests.
     */
    public RequestQueue requestQueue;
    /**
     * Form fields for the info request; getParams() hands out a copy of them.
     */
    public HashMap<String, String> requestParams;

    /**
     * The framework re-creates fragments through this no-argument constructor.
     */
    public SeriesDetailFragment() {
    }

    // The host is the activity the fragment is added to; it shows the backdrop (loadPoster).
    public SeriesDetailFragment(DetailHost host) {
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        isTablet = getResources().getBoolean(R.bool.isTv);
        displayMetrics = new DisplayMetrics();
        // displayMetrics and uiModeManager must be set before loadBackdropImage below, which reads
        // both to size the poster.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.d("PM3uSeriesDetailFrag", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);

        try {
            // The series comes from a static field in FavouritesStore. If it is null, the details
            // row can't be made and setup stops before any row or request.
            seriesItem = FavouritesStore.selectedSeries;

            seasonNames.clear();
            detailFields.clear();

            isResumed = true;

            Bundle args = getArguments();
            if (args != null) {
                int categoryIndex = args.getInt("mIndex");
                int position = args.getInt("catIndex");
            }

            String user_name = AppConfig.username;
            String user_password = AppConfig.password;

            setTitle("");
            seasonNames.add("");

            // The presenters receive these local values; loadBackdropImage reads the fields set
            // above instead.
            boolean isTv = getResources().getBoolean(R.bool.isTv);
            UiModeManager uiMode = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Presenter for Main Info
            FullWidthDetailsOverviewRowPresenter detailsPresenter = new SeriesItem(this, new ShowDetailsPresenter(getActivity(), detailFields, uiMode, metrics.densityDpi, isTv));
            FullWidthDetailsOverviewSharedElementHelper detailPresenter = new FullWidthDetailsOverviewSharedElementHelper();
            // The details row's image takes the shared-element enter transition named "hero" from
            // the screen that launched this activity.
            detailPresenter.setSharedElementEnterTransition(getActivity(), "hero");
            detailsPresenter.setListener(detailPresenter);
            // The details row stays out of the fragment's own entrance animation.
            detailsPresenter.setParticipatingEntranceTransition(false);

            // Holds the fragment's entrance transition until startEntranceTransition() is called.
            prepareEntranceTransition();

            ListRowPresenter actionsRowPresenter = new ListRowPresenter(3);
            actionsRowPresenter.setShadowEnabled(false);

            // 3 is leanback's large focus zoom; shadows and the dimming select effect are turned
            // off for the card rows.
            ListRowPresenter listRowPresenter = new ListRowPresenter(3);
            listRowPresenter.setShadowEnabled(false);
            listRowPresenter.setSelectEffectEnabled(false);

            ClassPresenterSelector rowsPresenterSelector = new ClassPresenterSelector();
            // Rows are matched to presenters by class: the details row goes to the custom details
            // presenter and every ListRow to the card row presenter.
            rowsPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
                        rowsPresenterSelector.addClassPresenter(ListRow.class, listRowPresenter);
            rowsAdapter = new ArrayObjectAdapter(rowsPresenterSelector);

            try {
                this.detailsRow = new DetailsOverviewRow(this.seriesItem);
                String posterUrl = this.seriesItem.cover;
                String cardUrl;
                // A "card" argument overrides the cover: args holding card=x load x, while no args
                // or no such key load the cover; getString also falls back to the cover when the
                // stored value is null.
                if (args != null && args.containsKey("card")) cardUrl = args.getString("card", posterUrl);
                else cardUrl = posterUrl;

                loadBackdropImage(this.detailsRow, cardUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Created without a presenter; the details row presenter renders its Action items.
            this.actionsAdapter = new ArrayObjectAdapter();
            // Action ids must match the branches in onItemClicked(): 1 is seasons and 3 is exit.
            // addTrailerAction later inserts id 2 at index 1, giving seasons, trailer, exit.
            this.seasonsAction = new Action(1L, getResources().getString(R.string.action_seasons), null, getResources().getDrawable(R.drawable.ic_seasons));
            exitAction = new Action(3L, getResources().getString(R.string.action_exit), null, getResources().getDrawable(R.drawable.ic_exit));
            this.actionsAdapter.add(this.seasonsAction);
            actionsAdapter.add(exitAction);
            this.detailsRow.setActionsAdapter(actionsAdapter);
            this.rowsAdapter.add(this.detailsRow);

            // === Seasons row ===
            ThemedCardPresenter seasonsPresenter = new ThemedCardPresenter(getActivity(), uiMode, metrics.densityDpi, isTv);
            // Each card row starts empty; its adapter is kept in a field where later code can add
            // cards.
            this.seasonsAdapter = new ArrayObjectAdapter(seasonsPresenter);
            ListRow seasonsRow = new ListRow(new HeaderItem(getResources().getString(R.string.row_seasons)), seasonsAdapter);
            rowsAdapter.add(seasonsRow);

            // === Cast Row ===
            CastCardPresenter castPresenter = new CastCardPresenter(getActivity(), uiMode, metrics.densityDpi, isTv);
            this.castAdapter = new ArrayObjectAdapter(castPresenter);
            ListRow castRow = new ListRow(new HeaderItem(getResources().getString(R.string.row_cast)), castAdapter);
            rowsAdapter.add(castRow);

            // === Similar Shows Row ===
            SimilarCardPresenter similarPresenter = new SimilarCardPresenter(getActivity(), uiMode, metrics.densityDpi, isTv);
            this.similarAdapter = new ArrayObjectAdapter(similarPresenter);
            ListRow similarRow = new ListRow(new HeaderItem(getResources().getString(R.string.row_similar)), similarAdapter);
            rowsAdapter.add(similarRow);

            // === YOUTUBE TRAILERS ===
            PosterPresenter trailersPresenter = new PosterPresenter(getActivity(), uiMode, metrics.densityDpi, isTv);
            this.trailersAdapter = new ArrayObjectAdapter(trailersPresenter);
            ListRow trailersRow = new ListRow(new HeaderItem(getResources().getString(R.string.row_series)), trailersAdapter);
            rowsAdapter.add(trailersRow);

            // Set the root adapter
            setAdapter(rowsAdapter);

            // Runs SetupRunnable 500 ms later on the looper of the thread calling onCreate, the
            // main thread for a fragment.
            new Handler().postDelayed(new SetupRunnable(this), 500L);

            try {
                // Emptied before the request so seasons of a previously opened series don't
                // linger; parseEpisodes refills it.
                FavouritesStore.seasonsMap.clear();

                // Credentials and series id for the "get_series_info" action; getParams() reads this map.
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_info");
                requestParams.put("series_id", seriesItem.seriesId);
                Log.d("PM3uSeriesDetailFrag", "run: " + seriesItem.seriesId);

                fetchSeriesInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside both try blocks, so clicks and selections are still handled when
        // setup failed part-way.
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Sends the info request built from requestParams; its success handler parses seasons and
     * info, and both the success path (once "info" parses) and the error path go on to
     * fetchTmdbDetail.
     */
    public final void fetchSeriesInfo() {
        try {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            // Method 1 is Volley's POST; the body is the form encoding of getParams().
            StringRequest request = new StringRequest(
                    1,
                    AppConfig.serverUrl + AppConfig.apiPath,
                    new Response.Listener<String>() {
                        @Override
                        public final void onResponse(String response) {

                            JSONObject mainObject;
                            // Only the JSONObject constructor can fail inside this try, since
                            // parseEpisodes catches its own errors; a body that isn't a JSON
                            // object stops all further handling, with no TMDB request and no row
                            // refresh.
                            try {
                                mainObject = new JSONObject(response);
                                SeriesDetailFragment.parseEpisodes(SeriesDetailFragment.this, mainObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            try {
                                // A response without an "info" object throws here and jumps to the
                                // outer catch: no TMDB id, trailer, backdrop or fields, but rows
                                // are still refreshed.
                                JSONObject episodes = mainObject.getJSONObject("info");
                                boolean hasTmdbId = episodes.has("tmdb");

                                if (hasTmdbId) {
                                    // Android's getString coerces non-string values, so a numeric
                                    // id such as 1399 becomes "1399".
                                    SeriesDetailFragment.this.tmdbId = episodes.getString("tmdb");
                                } else {
                                    SeriesDetailFragment.this.tmdbId = "";
                                }

                                boolean hasTrailer = episodes.has("youtube_trailer");
                                // isNull is true for JSON null, so "youtube_trailer": null leaves
                                // trailerUrl empty and adds no action.
                                boolean trailerIsNull = episodes.isNull("youtube_trailer");
                                if (hasTrailer && !trailerIsNull) {

                                    SeriesDetailFragment.this.trailerUrl = episodes.getString("youtube_trailer");
                                    // --- ENSURE ACTION BUTTON EXISTS IF URL EXISTS ---
                                    if (SeriesDetailFragment.this.trailerUrl != null && !SeriesDetailFragment.this.trailerUrl.isEmpty()) {
                                        // Runs once per response with a non-empty URL; each run
                                        // inserts another trailer action.
                                        SeriesDetailFragment.addTrailerAction(SeriesDetailFragment.this);
                                    }
                                } else {
                                    SeriesDetailFragment.this.trailerUrl = "";
                                }

                                try {
                                    // backdrop_path must be an array: ["a.jpg","b.jpg"] gives
                                    // "a.jpg", [] keeps the earlier value, and a plain string
                                    // makes getJSONArray throw so the URL becomes "".
                                    if (episodes.has("backdrop_path")) {
                                        JSONArray backDrops = episodes.getJSONArray("backdrop_path");
                                        if (backDrops != null && backDrops.length() > 0) {
                                            // A non-string first element throws
                                            // ClassCastException, which also sets "" below.
                                            SeriesDetailFragment.this.backdropUrl = (String) backDrops.get(0);
                                        }
                                    } else {
                                        SeriesDetailFragment.this.backdropUrl = "";
                                    }
                                } catch (Exception exn) {
                                    SeriesDetailFragment.this.backdropUrl = "";
                                    exn.printStackTrace();
                                }

                                // Volley delivers responses on the main thread, the same one
                                // running this handler, so the TMDB response can't be handled
                                // before the detail fields below are filled.
                                SeriesDetailFragment.fetchTmdbDetail(SeriesDetailFragment.this);

                                try {
                                    if (episodes.has("genre")) {
                                        // Android's getString turns JSON null into the text
                                        // "null", so that text is treated like a missing or empty
                                        // genre and replaced with not_available.
                                        if (episodes.getString("genre") == null || episodes.getString("genre").equals("null") || episodes.getString("genre").isEmpty()) {
                                            SeriesDetailFragment.this.detailFields.put("genre", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("genre", episodes.getString("genre"));
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("genre", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                    }

                                    if (episodes.has("releaseDate")) {
                                        if (episodes.getString("releaseDate") != null && !episodes.getString("releaseDate").equals("null") && !episodes.getString("releaseDate").isEmpty()) {
                                            // Stored under the lowercase key "releasedate" and
                                            // also kept in releaseDate for the seasons screen.
                                            SeriesDetailFragment.this.detailFields.put("releasedate", episodes.getString("releaseDate"));
                                            SeriesDetailFragment.this.releaseDate = episodes.getString("releaseDate");
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("releasedate", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                            SeriesDetailFragment.this.releaseDate = SeriesDetailFragment.this.getResources().getString(R.string.not_available);
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("releasedate", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                        SeriesDetailFragment.this.releaseDate = SeriesDetailFragment.this.getResources().getString(R.string.not_available);
                                    }

                                    if (episodes.has("plot")) {
                                        if (episodes.getString("plot") != null && !episodes.getString("plot").equals("null") && !episodes.getString("plot").isEmpty()) {
                                            SeriesDetailFragment.this.detailFields.put("plot", episodes.getString("plot"));
                                        } else {
                                            SeriesDetailFragment.this.detailFields.put("plot", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                        }
                                    } else {
                                        SeriesDetailFragment.this.detailFields.put("plot", SeriesDetailFragment.this.getResources().getString(R.string.not_available));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (SeriesDetailFragment.this.rowsAdapter != null) {
                                    int index = SeriesDetailFragment.this.rowsAdapter.size();
                                    // Rebinds every row, e.g. (0, 5) with all five rows, so the
                                    // details presenter reads the new fields.
                                    SeriesDetailFragment.this.rowsAdapter.notifyArrayItemRangeChanged(0, index);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // tmdbId keeps whatever it held, null on a first request, so this
                            // usually ends in the host's loadPoster with backdropUrl, which is ""
                            // unless set earlier.
                            SeriesDetailFragment.fetchTmdbDetail(SeriesDetailFragment.this);
                        }
                    }
            ) {
                @Override
                public final Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // Sends the form content type as a header beside the encoded body.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public final Map<String, String> getParams() {
                    // A null map makes Volley send the POST with no body.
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
            // Never served from or stored in Volley's cache, so each open asks the server again.
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        Row selectedRow = row;
    }

    /**
     * Id 2 matches the trailer branch in onItemClicked(), and index 1 places it after the seasons action. A
     * failure here, such as no actionsAdapter yet, is only logged.
     */
    public static void addTrailerAction(SeriesDetailFragment fragment) {
        try {
            Action trailerAction = new Action(
                    2L,
                    fragment.getResources().getString(R.string.row_movies),
                    null,
                    fragment.getResources().getDrawable(R.drawable.ic_trailer)
            );
            // ArrayObjectAdapter.add(index, item) notifies the change itself, so the new button
            // shows without a separate refresh.
            fragment.actionsAdapter.add(1, trailerAction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for a present object whose key maps to something other than JSON null: {"a":null}
     * gives false for "a", {"a":0} gives true; the fragment argument is not read.
     */
    public static boolean hasNonNullKey(SeriesDetailFragment fragment, JSONObject object, String key) {
        return object != null && object.has(key) && !object.isNull(key);
    }

    /**
     * Turns "episodes", an object mapping each season key to an array of episode objects, into
     * Season objects stored through FavouritesStore.putSeason.
     */
    public static void parseEpisodes(SeriesDetailFragment fragment, JSONObject jsonResponse) {
        try {
            // Without "episodes" the map is emptied, then getJSONObject below throws and the catch
            // empties it again, so no seasons remain.
            if (!jsonResponse.has("episodes")) {
                FavouritesStore.seasonsMap.clear();
            }

            JSONObject episodesMap = jsonResponse.getJSONObject("episodes");
            Iterator<String> keys = episodesMap.keys();

            while (keys.hasNext()) {
                String seasonNumber = keys.next();
                // A season value that isn't an array throws and, through the catch, discards every
                // season stored so far.
                JSONArray seasonEpisodes = episodesMap.getJSONArray(seasonNumber);
                Season season = new Season();

                for (int i = 0; i < seasonEpisodes.length(); ++i) {
                    JSONObject episodeJson = seasonEpisodes.getJSONObject(i);
                    season.addEpisode(EpisodeParser.parse(episodeJson));
                }

                // The count is the array length: 8 episode objects give 8, and an empty array
                // gives 0 with the empty season still stored.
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
     * Requests the TMDB detail for tmdbId as a GET handled by TmdbDetailListener and
     * TmdbDetailErrorListener; with no id it hands backdropUrl to the host's loadPoster instead.
     */
    public static void fetchTmdbDetail(SeriesDetailFragment fragment) {
        try {
            if (fragment.tmdbId != null && !fragment.tmdbId.isEmpty()) {

                // With tmdbId "1399" this asks for .../3/tv/1399 and appends credits, images and
                // English videos to the same response.
                String url = "https://api.themoviedb.org/3/" + fragment.mediaType + "/" + fragment.tmdbId + "?api_key=" + fragment.tmdbApiKey + "&append_to_response=credits,images,videos&include_video_language=en";

                if (fragment.requestQueue == null) {
                    fragment.requestQueue = Volley.newRequestQueue(fragment.getActivity());
                }

                // The request URL carries the API key, so only its path is logged
                Log.d("PM3uSeriesDetailFrag", "executeApiForDetail: " + fragment.mediaType + "/" + fragment.tmdbId);

                StringRequest tmdbRequest = new StringRequest(0, url, new TmdbDetailListener(fragment), new TmdbDetailErrorListener(fragment));
                // 6000 ms first timeout and one retry; Volley grows the timeout by itself times
                // the multiplier 1, so the retry waits 12000 ms.
                tmdbRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1f));
                tmdbRequest.setShouldCache(false);
                fragment.requestQueue.add(tmdbRequest);
            } else {
                // The cast throws ClassCastException, caught and printed, when the host is any
                // other activity.
                try {
                    ((PM3uSeriesDetailActivity) fragment.getActivity()).loadPoster(fragment.backdropUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same hand-off to the host's loadPoster as the no-id branch of fetchTmdbDetail, callable on
     * its own.
     */
    public static void showBackdropFallback(SeriesDetailFragment fragment) {
        try {
            ((PM3uSeriesDetailActivity) fragment.getActivity()).loadPoster(fragment.backdropUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks. Null items are ignored, and action ids follow the ones set in onCreate and
     * addTrailerAction.
     */
    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item == null) {
            return;
        }

        try {
            // --- 1. Handle ACTIONS ROW clicks (Trailer, Seasons, Exit) ---
            if (item instanceof Action) {
                Action action = (Action) item;
                long actionId = action.getId();

                if (actionId == 1L) {
                    // --- SEASONS CLICKED ---
                    Intent intent = new Intent(getActivity(), PM3uSeriesSeasonDetailActivity.class);
                    intent.putExtra("releaseDate", releaseDate);
                    intent.putExtra("tagline", tagline);
                    intent.putExtra("backImageUrl", backdropUrl);
                    intent.putExtra("tmdb_id", tmdbId);
                    intent.putExtra("currentVodLogo", logoUrl);
                    startActivity(intent);

                } else if (actionId == 2L) {
                    // --- TRAILER CLICKED ---
                    try {
                        // Skips null, empty and any case of "n/a", e.g. "N/A".
                        if (trailerUrl != null && !trailerUrl.isEmpty() && !trailerUrl.equalsIgnoreCase("n/a")) {
                            Intent intent = new Intent(getActivity(), YoutubeTrailerActivity.class);
                            intent.putExtra("trailer", trailerUrl);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (actionId == 3L) {
                    // --- EXIT CLICKED ---
                    if (getActivity() != null) {
                        getActivity().finish();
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

            boolean isPosterItem = item instanceof ShowItem;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request 4232 on API 23 and up, when the result is empty or the first
        // permission was denied.
        if (requestCode == 4232
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && Build.VERSION.SDK_INT >= 23) {
            // The toast shows only while attached and when the system says a rationale should be
            // shown, typically after a denial without "don't ask again".
            if (getHost() != null && permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0])) {
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the poster into the details row with centerCrop at 290 by 400 pixels, or 225 by 300 on
     * a TV device at 213 dpi; a null row or URL does nothing.
     */
    public final void loadBackdropImage(DetailsOverviewRow detailsRow, String url) {
        if (detailsRow != null && url != null) {
            try {
                int h = 400;
                int w = 290;

                if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    // 213 is DisplayMetrics.DENSITY_TV; other TV densities keep the default size.
                    if (displayMetrics.densityDpi == 213) {
                        w = 225;
                        h = 300;
                    }
                }

                RequestBuilder<Drawable> glideUrl = Glide.with(getActivity()).load(url).override(w, h).centerCrop();
                // onResourceReady puts the loaded drawable on the details row; onLoadFailed and
                // onLoadStarted both put the same fallback drawable there.
                glideUrl.into(new CustomTarget<Drawable>() {
                    @Override
                    public final void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Drawable drawable = resource;
                        detailsRow.setImageDrawable(drawable);
                    }

                    @Override
                    public final void onLoadFailed(Drawable drawable) {
                        detailsRow.setImageDrawable(SeriesDetailFragment.this.getResources().getDrawable(R.drawable.ic_baseline_local_movies_24));
                    }

                    @Override
                    public final void onLoadStarted(Drawable drawable) {
                        detailsRow.setImageDrawable(SeriesDetailFragment.this.getResources().getDrawable(R.drawable.ic_baseline_local_movies_24));
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
