/*
 * Shows one movie's details, taken from intent extras, and starts a player for it. onCreate copies
 * the extras and AppConfig's username and password into fields, fills the views, and loads the
 * poster plus a 3×5 pixel version of the same image as the page background. Pressing play first
 * records the movie as a favorite. It then builds the stream URL from the server address,
 * credentials, stream id and extension, and opens one of two player activities according to the
 * "appplayer" preference, with request code 99.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;

import storage.FavoritesStore;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

@SuppressWarnings({"deprecation"})
public class MoviesM3uDetailActivity extends AppCompatActivity {
    public Button playButton;
    public FavoritesStore favoritesStore;
    // Read from the "mIndex" and "catIndex" extras (0 when absent) and only passed on to the
    // player.
    public int movieIndex;
    public int categoryIndex;
    public ImageView posterView;
    public TextView titleView;
    public TextView ratingView;
    public TextView genreView;
    public TextView releaseDateView;
    public TextView durationView;
    public TextView directorView;
    public TextView castView;
    public TextView plotView;
    public RelativeLayout backgroundLayout;
    // Copied from AppConfig once in onCreate; the stream URL uses these copies, not the live
    // AppConfig values.
    public String username;
    public String password;
    // The "" defaults are replaced in onCreate by extras, which are null when a key is absent.
    public String movieImage = "";
    public String movieGenre = "";
    public String moviePlot = "";
    public String movieCast = "";
    public String movieRating = "";
    public String movieDirector = "";
    public String releaseDate = "";
    public String duration = "";
    public String streamId;
    public String movieName;
    // Appended after a dot at the end of the stream URL.
    public String streamExtension;

    // The favorite key is AppConfig.serverUrl followed by streamId, e.g. prefix "fav_" and id
    // "42" give "fav_42". The contains check keeps a movie from being added twice. A null store
    // makes this a no-op.
    public static void addToFavorites(MoviesM3uDetailActivity moviesM3uDetailActivity) {
        try {
            if (moviesM3uDetailActivity.favoritesStore != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AppConfig.serverUrl);
                stringBuilder.append(moviesM3uDetailActivity.streamId);
                if (!moviesM3uDetailActivity.favoritesStore.getAll().contains(stringBuilder.toString())) {
                    StringBuilder favouriteKey = new StringBuilder();
                    favouriteKey.append(AppConfig.serverUrl);
                    favouriteKey.append(moviesM3uDetailActivity.streamId);
                    moviesM3uDetailActivity.favoritesStore.add(favouriteKey.toString());
                }
            }
        } catch (Exception e) {
            // A failing store only prints here, so the play handler goes on to start the player.
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Resources then resolve through the locale set by LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movies_m3u_detail);
        Log.d("MoviesM3uDetailActivity", "onCreate: movies single activity");
        this.username = AppConfig.username;
        this.password = AppConfig.password;
        this.favoritesStore = new FavoritesStore(this);
        // The launching intent must carry extras, or getExtras() returns null. Each getString
        // gives null for a missing key.
        this.movieImage = getIntent().getExtras().getString("movieImage");
        this.movieGenre = getIntent().getExtras().getString("movieGenre");
        this.moviePlot = getIntent().getExtras().getString("moviePlot");
        this.movieCast = getIntent().getExtras().getString("movieCast");
        this.movieRating = getIntent().getExtras().getString("movieRating");
        this.movieDirector = getIntent().getExtras().getString("movieDirector");
        this.releaseDate = getIntent().getExtras().getString("releaseDate");
        this.duration = getIntent().getExtras().getString("duration");
        this.streamId = getIntent().getExtras().getString("streamId");
        this.movieName = getIntent().getExtras().getString("name");
        this.streamExtension = getIntent().getExtras().getString("streamExt");
        this.movieIndex = getIntent().getExtras().getInt("mIndex");
        this.categoryIndex = getIntent().getExtras().getInt("catIndex");
        this.titleView = findViewById(R.id.m3u_title);
        this.posterView = findViewById(R.id.m3u_poster);
        this.playButton = findViewById(R.id.m3u_play);
        this.ratingView = findViewById(R.id.m3u_rating);
        this.genreView = findViewById(R.id.m3u_genre);
        this.releaseDateView = findViewById(R.id.m3u_release_date);
        this.durationView = findViewById(R.id.m3u_duration);
        this.directorView = findViewById(R.id.m3u_director);
        this.castView = findViewById(R.id.m3u_actors);
        this.plotView = findViewById(R.id.m3u_plot);
        ((Button) findViewById(R.id.m3u_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MoviesM3uDetailActivity.this.finish();
            }
        });
        try {
            this.titleView.setText(this.movieName);
            String str = this.movieImage;
            // Fall back to the placeholder poster when no image is available
            if (str != null && !str.isEmpty() && !this.movieImage.equalsIgnoreCase("n/a")) {
                // The placeholder shows while the remote image loads.
                Glide.with(this).load(this.movieImage).placeholder(R.drawable.ic_baseline_local_movies_24).into(this.posterView);
            } else {
                Glide.with(this).load(R.drawable.ic_baseline_local_movies_24).into(this.posterView);
            }
            try {
                // The rating has its own try, so a failure there still lets the remaining fields
                // be filled.
                this.ratingView.setText(this.movieRating);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.genreView.setText(this.movieGenre);
            this.releaseDateView.setText(this.releaseDate);
            this.durationView.setText(this.duration);
            this.directorView.setText(this.movieDirector);
            this.castView.setText(this.movieCast);
            this.plotView.setText(this.moviePlot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.backgroundLayout = findViewById(R.id.rlayout);
            // Only null takes the plain-colour path. An empty or "n/a" image still goes to the
            // loader, whose onLoadStarted and onLoadFailed set the same colour while onResourceReady
            // installs the loaded drawable.
            if (this.movieImage == null) {
                this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_fallback));
            } else {
                // override(3, 5) asks Glide for a 3×5 pixel image, and centerCrop fills that size
                // before it becomes the layout background.
                Glide.with(this).load(this.movieImage).override(3, 5).centerCrop().into(new CustomTarget() {
                    @Override
                    public final void onLoadStarted(Drawable drawable) {
                        MoviesM3uDetailActivity activity = MoviesM3uDetailActivity.this;
                        activity.backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                    }

                    @Override
                    public final void onResourceReady(Object resource, Transition transition) {
                        Drawable drawable = (Drawable) resource;
                        MoviesM3uDetailActivity.this.backgroundLayout.setBackground(drawable);
                    }

                    @Override
                    public final void onLoadFailed(Drawable drawable) {
                        MoviesM3uDetailActivity activity = MoviesM3uDetailActivity.this;
                        activity.backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                    }

                    @Override
                    public final void onLoadCleared(Drawable drawable) {
                    }
                });
            }
        } catch (Exception e) {
            this.backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_fallback));
            e.printStackTrace();
        }
        // The same window setup as InstructionsActivity's two branches, chosen here by
        // R.bool.isTv.
        if (getResources().getBoolean(R.bool.isTv)) {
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
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent;
                try {
                    // The favorite is recorded before playback starts; a failure is only printed.
                    MoviesM3uDetailActivity.addToFavorites(MoviesM3uDetailActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads "appplayer" from the "playerPreferences" file, defaulting to
                // "vodexoplayer" when it is unset.
                String str = MoviesM3uDetailActivity.this.getSharedPreferences("playerPreferences", 0).getString("appplayer", "vodexoplayer");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AppConfig.serverUrl);
                stringBuilder.append("/movie/");
                stringBuilder.append(MoviesM3uDetailActivity.this.username);
                stringBuilder.append("/");
                stringBuilder.append(MoviesM3uDetailActivity.this.password);
                stringBuilder.append("/");
                stringBuilder.append(MoviesM3uDetailActivity.this.streamId);
                stringBuilder.append(".");
                stringBuilder.append(MoviesM3uDetailActivity.this.streamExtension);
                String streamUrl = stringBuilder.toString();
                // "vodijkplayer" and any unknown value open ExoNewMoviesPlayerActivity; only
                // "vodexoplayer" opens ExoMoviesMobilePlayerActivity. All three branches attach
                // the same extras.
                if (str.equals("vodijkplayer")) {
                    intent = new Intent(MoviesM3uDetailActivity.this, ExoNewMoviesPlayerActivity.class);
                } else if (str.equals("vodexoplayer")) {
                    intent = new Intent(MoviesM3uDetailActivity.this, ExoMoviesMobilePlayerActivity.class);
                } else {
                    intent = new Intent(MoviesM3uDetailActivity.this, ExoNewMoviesPlayerActivity.class);
                    intent.putExtra("url", streamUrl);
                    intent.putExtra("name", MoviesM3uDetailActivity.this.movieName);
                    intent.putExtra("description", MoviesM3uDetailActivity.this.moviePlot);
                    intent.putExtra("orgName", MoviesM3uDetailActivity.this.movieName);
                    intent.putExtra("logo", MoviesM3uDetailActivity.this.movieImage);
                    intent.putExtra("vodOrSeries", "vod");
                    intent.putExtra("mIndex", MoviesM3uDetailActivity.this.movieIndex);
                    intent.putExtra("catIndex", MoviesM3uDetailActivity.this.categoryIndex);
                    intent.putExtra("sFocus", "natural");
                    intent.putExtra("streamId", MoviesM3uDetailActivity.this.streamId);
                    intent.putExtra("mGenre", MoviesM3uDetailActivity.this.movieGenre);
                    intent.putExtra("mYear", MoviesM3uDetailActivity.this.releaseDate);
                    // The player is started for a result with request code 99.
                    MoviesM3uDetailActivity.this.startActivityForResult(intent, 99);
                    return;
                }
                intent.putExtra("url", streamUrl);
                intent.putExtra("name", MoviesM3uDetailActivity.this.movieName);
                intent.putExtra("description", MoviesM3uDetailActivity.this.moviePlot);
                intent.putExtra("orgName", MoviesM3uDetailActivity.this.movieName);
                intent.putExtra("logo", MoviesM3uDetailActivity.this.movieImage);
                intent.putExtra("vodOrSeries", "vod");
                intent.putExtra("mIndex", MoviesM3uDetailActivity.this.movieIndex);
                intent.putExtra("catIndex", MoviesM3uDetailActivity.this.categoryIndex);
                intent.putExtra("sFocus", "natural");
                intent.putExtra("streamId", MoviesM3uDetailActivity.this.streamId);
                intent.putExtra("mGenre", MoviesM3uDetailActivity.this.movieGenre);
                intent.putExtra("mYear", MoviesM3uDetailActivity.this.releaseDate);
                MoviesM3uDetailActivity.this.startActivityForResult(intent, 99);
            }
        });
    }
}
