/*
 * Fills the shared premium grid with movies from FavouritesStore.allMovies, or only the favourited
 * ones while that mode is on. select resets the movie fields, finds the movie's category name for
 * lockKey and hides the player view, then lets the base class show the name and ask TMDB for
 * details. open records the clicked stream id and fades the player view in. The Details button
 * passes currentMovie to PM3uMoviesDetailActivity through FavouritesStore.selectedMovie. Each hook
 * hands back a listener object that is given this activity.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.crypto.MediaUtils;
import app.ui.FavouritesStore;
import app.ui2.FavoriteClickListener;
import app.ui2.MovieEnterAnimListener;
import app.ui2.PremiumMovieAnimListener;
import app.ui2.PremiumStatusListener;
import app.ui2.SearchClickListener2;

import com.android.volley.Response;
import com.bumptech.glide.request.RequestListener;
import com.lorvirio.obiproplay.R;

import java.util.List;

import models.Category;
import models.Movie;

import storage.FavouritesManager;
import storage.PlaybackStore;

/**
 * The premium movie grid: every movie of the account (or the favourites), the focused one's TMDB
 * details (logo, backdrop, year, running time) and search. A click shows its watch progress and
 * favourite heart; Details opens PM3uMoviesDetailActivity.
 */
public class XPremiumM3uMoviesActivity extends PremiumGridActivity<Movie> {
    /**
     * Aliases the base items list, so refilling movieList changes what the grid adapter shows.
     */
    public List<Movie> movieList = items;
    public androidx.recyclerview.widget.RecyclerView.Adapter<?> movieAdapter;
    public View movieGrid;
    public EditText searchInput;
    public Movie movie;
    public Movie currentMovie;
    public FavouritesManager favoritePrefs;
    public FavouritesManager favouritesManager;
    public PlaybackStore playbackStore;
    public MediaUtils progressCalculator = new MediaUtils();
    public ImageView favoriteIcon;
    public ImageView favouriteIcon;
    public boolean isFavorite;
    public boolean isFavourite;
    public boolean showingFavorites;
    public int favoriteCount;
    // the category of the focused movie; favourites of an adult one are locked
    public String lockKey = "";
    public String duration = "";
    public String releaseDate = "";
    public TextView durationText;
    public TextView durationView;
    public TextView ratingView;
    public View headerView;
    public View playerView;
    public View noProgressView;
    public View progressContainer;
    public View progressLabel;
    public View timeLeftContainer;
    public ProgressBar progressBar;
    public TextView timeLeftText;
    public View bottomBar;
    public String lastClickedId = "";
    public String selectedId = "";
    public boolean rememberSelection = true;
    public boolean animating;
    public boolean transitioning;
    public boolean clickEnabled = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base onCreate has already built the adapter and grid, so these aliases can be taken
        // here.
        movieAdapter = adapter;
        movieGrid = contentView;
        // Both names refer to the same manager instance.
        favoritePrefs = favouritesManager = new FavouritesManager(this);
        playbackStore = new PlaybackStore(this);
        favoriteIcon = favouriteIcon = findViewById(R.id.premium_favourite);
        durationText = durationView = findViewById(R.id.premium_duration);
        ratingView = findViewById(R.id.premium_rating);
        headerView = findViewById(R.id.premium_header);
        playerView = findViewById(R.id.premium_player);
        noProgressView = findViewById(R.id.premium_no_progress);
        progressContainer = findViewById(R.id.premium_progress_container);
        progressLabel = findViewById(R.id.premium_progress_label);
        timeLeftContainer = findViewById(R.id.premium_time_left_container);
        progressBar = findViewById(R.id.premium_progress);
        timeLeftText = findViewById(R.id.premium_time_left);
        bottomBar = findViewById(R.id.premium_bottom_bar);
        favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
        findViewById(R.id.premium_open).setOnClickListener(v -> {
            // currentMovie follows every focus change, so Details opens the movie focused last.
            FavouritesStore.selectedMovie = currentMovie;
            startActivity(new Intent(this, PM3uMoviesDetailActivity.class));
        });
        findViewById(R.id.premium_favourites).setOnClickListener(v -> {
            // Each press switches between all movies and favourites only, then rebuilds the grid.
            showingFavorites = !showingFavorites;
            refreshFavorites();
        });
        // The first fill shows every movie, since showingFavorites starts false.
        refreshFavorites();
    }

    @Override
    public void select(Movie item) {
        // These fields change on every focus. The base currentItem only changes when no TMDB reply
        // is pending.
        movie = currentMovie = item;
        duration = "";
        releaseDate = "";
        ratingView.setText(item.rating);
        lockKey = "";
        // Keeps the name of the last category that contains the movie. If none does, lockKey stays
        // "".
        for (Category category : FavouritesStore.categories) {
            if (category.movies.getItems().contains(item)) {
                lockKey = category.name;
            }
        }
        playerView.setVisibility(View.GONE);
        // Runs after the fields are reset, so the base class's details request works on the new
        // movie.
        super.select(item);
        // Fades the details area in on every focus. MovieEnterAnimListener receives the activity.
        detailsView.animate().alpha(1f).setDuration(300).setListener(new MovieEnterAnimListener(this));
    }

    // The focused movie's header line shows once its details settled
    public final void showContent() {
        headerView.setVisibility(View.VISIBLE);
        ratingView.setVisibility(View.VISIBLE);
        yearView.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
    }

    // A click shows the movie's progress and heart
    @Override
    public final void open(Movie item) {
        // Remembers which movie was clicked. PremiumMovieAnimListener receives the activity once
        // the fade is set up.
        lastClickedId = item.streamId;
        animating = true;
        playerView.setAlpha(0f);
        playerView.animate().alpha(1f).setDuration(300).setListener(new PremiumMovieAnimListener(this));
    }

    public static void resetSelection(XPremiumM3uMoviesActivity activity) {
        // Clears the remembered selection.
        activity.selectedId = "";
    }

    public final void trackEvent(String event) {
        // Logs under the tag XPremiumM3uMovies, for example "open: <movie name>".
        Log.d("XPremiumM3uMovies", event + ": " + movie.name);
    }

    public final boolean isLocked(String category) {
        // Matches case-insensitively by substring. For example, "Adult Movies" or "XXX HD" count
        // as locked, and "Action" does not.
        String lower = category.toLowerCase();
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("18+") || lower.contains("porn");
    }

    // The grid shows every movie, or the favourites while they are chosen
    public final void refreshFavorites() {
        movieList.clear();
        // Favourites are stored as serverUrl followed by the stream id. For example, stream 77 is
        // stored as <serverUrl>77.
        List<String> favourites = favoritePrefs.getAll();
        for (Movie each : FavouritesStore.allMovies.getItems()) {
            // Outside favourites mode every movie passes.
            if (!showingFavorites || favourites.contains(app.ui.AppConfig.serverUrl + each.streamId)) {
                movieList.add(each);
            }
        }
        // In favourites mode this counts the matching movies shown. Otherwise it counts all saved
        // favourite entries.
        favoriteCount = showingFavorites ? movieList.size() : favourites.size();
        // The adapter reads items directly, so it must be told the list changed.
        movieAdapter.notifyDataSetChanged();
    }

    @Override
    public final String imageOf(Movie item) {
        return item.cover;
    }

    @Override
    public final String nameOf(Movie item) {
        return item.name;
    }

    @Override
    public final String tmdbPath(Movie item) {
        // A null or empty TMDB id returns null, which the base loadDetails treats as a failure
        // without a request. For example, tmdb "603" gives "movie/603".
        return item.tmdb == null || item.tmdb.isEmpty() ? null : "movie/" + item.tmdb;
    }

    @Override
    public final RequestListener<Drawable> posterFallback(ItemAdapter adapter, ItemAdapter.ItemViewHolder holder) {
        return new MovieLogoListener(adapter, holder);
    }

    @Override
    public final Response.Listener<String> premiumStatusListener() {
        return new PremiumStatusListener(this);
    }

    @Override
    public final View.OnClickListener searchListener(Dialog dialog) {
        // showSearch sets searchField before asking for this listener, so the alias points to the
        // dialog's input.
        searchInput = searchField;
        return new SearchClickListener2(this, dialog);
    }

    @Override
    public final Response.Listener<String> detailsCallback(String key) {
        // The key is passed through so the callback can tell a first request ("") from a repeat.
        return new MovieDetailsCallback(this, key);
    }
}
