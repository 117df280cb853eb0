/*
 * Leanback details screen for FavouritesStore.selectedMovie. onCreate builds the rows and queues
 * get_vod_info on a new Volley queue; showInfo fills detailFields, the extension and the trailer
 * action, then queues the TMDB lookup; showTmdb adds the tagline, cards and backdrop. detailFields
 * is the map the details presenter reads, so each step writes it and then re-notifies all rows.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.ui.AppConfig;
import app.ui.FavouritesStore;
import app.ui.PlayerApiRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvirio.obiproplay.ExoNewMoviesPlayerActivity;
import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.YoutubeTrailerActivity;

import java.util.HashMap;

import models.Movie;

import org.json.JSONObject;

/**
 * Details screen for one movie, the twin of SeriesDetailFragment: the details row with Play,
 * Trailer and Exit, and the cast and trailer rows from TMDB. The movie is
 * FavouritesStore.selectedMovie; its info comes from get_vod_info.
 */
public class PM3uMoviesDetailFragment extends DetailsSupportFragment implements OnItemViewClickedListener {
    /**
     * Appended as the api_key query parameter of the TMDB URL built in showInfo.
     */
    public String tmdbApiKey = "YOUR_TMDB_API_KEY";
    public Movie movieItem;
    // "genre", "releasedate", "minutes", "plot" and "tagline" for MovieDetailsPresenter
    public HashMap<String, String> detailFields = new HashMap<>();
    /**
     * Ends the play URL; stays mp4 until get_vod_info answers, and also when movie_data has no
     * container_extension.
     */
    public String extension = "mp4";
    /**
     * Empty unless get_vod_info carries youtube_trailer; the Trailer action exists only when it is
     * non-empty.
     */
    public String trailerUrl = "";
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Action ids 1 Play, 2 Trailer and 3 Exit are what onItemClicked switches on.
     */
    public ArrayObjectAdapter actionsAdapter;
    public ArrayObjectAdapter castAdapter;
    public ArrayObjectAdapter trailersAdapter;
    /**
     * Made in onCreate and reused by showInfo, so both requests share one queue.
     */
    public RequestQueue requestQueue;

    /**
     * Public no-argument constructor the framework needs to recreate the fragment.
     */
    public PM3uMoviesDetailFragment() {
    }

    // The host is the activity the fragment is added to; it shows the backdrop (loadPoster).
    public PM3uMoviesDetailFragment(DetailHost host) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be set before this fragment is created, since its cover and streamId are read
        // below.
        movieItem = FavouritesStore.selectedMovie;
        boolean isTv = getResources().getBoolean(R.bool.isTv);
        UiModeManager uiMode = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ListRowPresenter listRowPresenter = new ListRowPresenter(3);
        listRowPresenter.setShadowEnabled(false);
        listRowPresenter.setSelectEffectEnabled(false);
        ClassPresenterSelector rowsPresenterSelector = new ClassPresenterSelector();
        // Rows are matched by class: the one DetailsOverviewRow goes to the wrapped details
        // presenter, each ListRow to the list presenter.
        rowsPresenterSelector.addClassPresenter(DetailsOverviewRow.class,
                new RowViewHolder(this, new MovieDetailsPresenter(getActivity(), detailFields, uiMode, metrics.densityDpi, isTv)));
        rowsPresenterSelector.addClassPresenter(ListRow.class, listRowPresenter);
        rowsAdapter = new ArrayObjectAdapter(rowsPresenterSelector);

        DetailsOverviewRow detailsRow = new DetailsOverviewRow(movieItem);
        // Placeholder icon until the cover arrives, and for good if it never loads.
        detailsRow.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_local_movies_24));
        // the movie's poster replaces the placeholder once loaded, as the series' cover does
        Glide.with(getActivity()).load(movieItem.cover).override(290, 400).centerCrop().into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Glide calls this on the main thread with the cover scaled to 290 by 400 and
                // centre-cropped.
                detailsRow.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
        // Starts as Play then Exit; showInfo may insert Trailer at index 1, between them.
        actionsAdapter = new ArrayObjectAdapter();
        actionsAdapter.add(new Action(1L, getString(R.string.play), null, getResources().getDrawable(R.drawable.ic_seasons)));
        actionsAdapter.add(new Action(3L, getResources().getString(R.string.action_exit), null, getResources().getDrawable(R.drawable.ic_exit)));
        detailsRow.setActionsAdapter(actionsAdapter);
        rowsAdapter.add(detailsRow);
        castAdapter = new ArrayObjectAdapter(new CastCardPresenter(getActivity(), uiMode, metrics.densityDpi, isTv));
        rowsAdapter.add(new ListRow(new HeaderItem(getResources().getString(R.string.row_cast)), castAdapter));
        trailersAdapter = new ArrayObjectAdapter(new PosterPresenter(getActivity(), uiMode, metrics.densityDpi, isTv));
        rowsAdapter.add(new ListRow(new HeaderItem(getResources().getString(R.string.row_series)), trailersAdapter));
        setAdapter(rowsAdapter);
        setOnItemViewClickedListener(this);

        // The saved account, the action and this movie's streamId as vod_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", "get_vod_info");
        params.put("vod_id", movieItem.streamId);
        requestQueue = Volley.newRequestQueue(getActivity());
        // On failure neither showInfo nor the TMDB step runs; the host is only sent an empty
        // backdrop.
        requestQueue.add(new PlayerApiRequest(AppConfig.serverUrl + AppConfig.apiPath, params, this::showInfo, error -> showBackdrop("")));
    }

    // get_vod_info: the details' fields, the stream's extension and the trailer; then TMDB
    public final void showInfo(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // A reply without info or movie_data throws here; the catch only prints, so no TMDB
            // request or backdrop call follows.
            JSONObject info = reply.getJSONObject("info");
            extension = reply.getJSONObject("movie_data").optString("container_extension", "mp4");
            // Each pair is detailFields key, then reply key; only minutes reads a differently
            // named key, duration.
            for (String[] field : new String[][]{{"genre", "genre"}, {"releasedate", "releasedate"}, {"plot", "plot"}, {"minutes", "duration"}}) {
                String value = info.optString(field[1]);
                // Empty values and the text null become the not-available string, e.g. a duration
                // of "" shows as not available under minutes.
                detailFields.put(field[0], value.isEmpty() || value.equals("null") ? getResources().getString(R.string.not_available) : value);
            }
            trailerUrl = info.optString("youtube_trailer");
            if (!trailerUrl.isEmpty()) {
                actionsAdapter.add(1, new Action(2L, getResources().getString(R.string.row_movies), null, getResources().getDrawable(R.drawable.ic_trailer)));
            }
            // Rebinds every row so the details presenter shows the new fields and actions.
            rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
            String tmdbId = info.optString("tmdb_id");
            // Without a TMDB id the card rows stay empty and the host gets an empty backdrop.
            if (tmdbId.isEmpty()) {
                showBackdrop("");
                return;
            }
            // One call returns details, credits, images and videos, with videos limited to
            // English.
            StringRequest tmdb = new StringRequest("https://api.themoviedb.org/3/movie/" + tmdbId + "?api_key=" + tmdbApiKey
                    + "&append_to_response=credits,images,videos&include_video_language=en", this::showTmdb, error -> showBackdrop(""));
            // 6000 ms timeout and one retry; with multiplier 1 Volley doubles the timeout to 12000
            // ms for that retry.
            tmdb.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1f));
            tmdb.setShouldCache(false);
            requestQueue.add(tmdb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TMDB: the tagline, the backdrop and the cast and trailer rows
    public final void showTmdb(String response) {
        try {
            JSONObject detail = new JSONObject(response);
            detailFields.put("tagline", detail.optString("tagline"));
            TmdbDetailListener.addCards(detail, null, castAdapter, trailersAdapter);
            rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
            // A missing or null backdrop_path sends an empty URL; otherwise the path is appended
            // to the w1280 image base.
            showBackdrop(detail.isNull("backdrop_path") ? "" : "https://image.tmdb.org/t/p/w1280" + detail.getString("backdrop_path"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hosts that do not implement DetailHost get nothing, and neither does a detached fragment,
     * since getActivity is then null.
     */
    public final void showBackdrop(String url) {
        if (getActivity() instanceof DetailHost) {
            ((DetailHost) getActivity()).loadPoster(url);
        }
    }

    // Play opens the VOD player, Trailer the video page, Exit closes the screen
    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Cast and trailer cards are not Actions, so their clicks are ignored.
        if (!(item instanceof Action)) {
            return;
        }
        long id = ((Action) item).getId();
        if (id == 1L) {
            // The play URL is serverUrl/movie/username/password/streamId.extension; e.g. stream 42
            // with extension mkv ends in /42.mkv.
            startActivity(new Intent(getActivity(), ExoNewMoviesPlayerActivity.class)
                    .putExtra("url", AppConfig.serverUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/"
                            + movieItem.streamId + "." + extension)
                    .putExtra("name", movieItem.name)
                    .putExtra("vodOrSeries", "vod")
                    .putExtra("streamId", movieItem.streamId));
        } else if (id == 2L) {
            // Id 2 only exists after showInfo found a trailer, so trailerUrl is non-empty here.
            startActivity(new Intent(getActivity(), YoutubeTrailerActivity.class).putExtra("trailer", trailerUrl));
        } else if (id == 3L) {
            // Exit finishes the hosting activity, not only this fragment.
            getActivity().finish();
        }
    }
}
