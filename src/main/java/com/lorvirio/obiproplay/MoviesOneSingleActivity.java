/*
 * Shows the details of one movie passed in through intent extras and starts the player for it.
 * onCreate reads the extras, fills the text views, rating bar and poster, loads the same image at
 * a tiny size as the page background, and shows a watched-progress bar when PlaybackStore has an
 * entry under the movie name. The play button records the stream in the recent list and starts
 * ExoNewMoviesPlayerActivity with request code 99. On return, onActivityResult copies the static
 * pendingIndex and pendingStreamId into the instance and redraws the progress bar the same way
 * onCreate does.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;

import storage.PlaybackStore;
import storage.FavouritesManager;
import storage.FavoritesStore;

import app.crypto.MediaUtils;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class MoviesOneSingleActivity extends AppCompatActivity {
    /**
     * Static, so they are shared by every instance. This class only reads them, in
     * onActivityResult for request code 99.
     */
    public static int pendingIndex;
    public static String pendingStreamId;
    public boolean isTv;
    public DisplayMetrics displayMetrics;

    public RelativeLayout backgroundLayout;

    public String username;
    public String password;
    public TextView titleView,genreView,releaseDateView, durationView,directorView,plotView,castView;
    public RatingBar ratingBar;
    /**
     * These "" defaults are replaced in onCreate by Bundle.getString, which returns null for a
     * missing extra, so any of them can be null afterwards.
     */
    public String movieImage = "";
    public String movieGenre = "";
    public String moviePlot = "";
    public String movieCast = "";
    public String movieRating = "";
    public String movieDirector = "";
    public String releaseDate = "";
    public String duration = "";
    /**
     * streamId goes into the stream URL and the recent-list key, while movieName is the key used
     * to look up PlaybackStore progress.
     */
    public String streamId;
    public String movieName;
    public Button playButton;
    public ImageView posterView;
    public String streamExtension;
    public MediaUtils progressCalculator;
    public PlaybackStore progressStore;
    public RelativeLayout progressLayout;
    public SeekBar progressBar;

    /**
     * getInt returns 0 for a missing extra. Both values are passed on to the player, and
     * movieIndex is replaced when the player returns.
     */
    public int movieIndex = 0;
    public int categoryIndex = 0;

    /**
     * Static and created only when null, so one FavouritesManager, built with the first instance's
     * context, is reused by later instances.
     */
    public static FavouritesManager dataStore;

    public FavoritesStore recentStore;

    /**
     * Stores the id with AppConfig.serverUrl in front and adds it only when that prefixed id is not
     * already stored, so repeated plays leave one entry. A null recentStore or any store failure
     * is skipped silently.
     */
    public static void addToRecent(MoviesOneSingleActivity activity) {
        try {
            // No separator is inserted: a server URL S and stream id 42 give the key S42.
            if (activity.recentStore != null && !activity.recentStore.getAll().contains(AppConfig.serverUrl + activity.streamId)) {
                activity.recentStore.add(AppConfig.serverUrl + activity.streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MoviesOneSingleActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Only request code 99, the code the play button uses, is handled. resultCode is not
        // checked, so the refresh also runs when the player is cancelled.
        if (requestCode == 99) {
            try {
                // take the index and stream id left behind by the player
                int returnedIndex = pendingIndex;
                String returnedStreamId = pendingStreamId;
                // Overwriting streamId means the next press of play builds its URL from the stream
                // the player returned.
                this.movieIndex = returnedIndex;
                this.streamId = returnedStreamId;

                // update progress UI using PlaybackStore
                try {
                    if (progressStore != null) {
                        // Position and duration are stored as strings. A non-numeric value makes
                        // Long.parseLong throw, the catch below swallows it, and the bar keeps its
                        // previous state.
                        if (progressStore.getKeys().contains(movieName)) {
                            long currentPosition = Long.parseLong(progressStore.getPosition(movieName));
                            long mDuration = Long.parseLong(progressStore.getDuration(movieName));
                            // The percentage from MediaUtils is used directly as the SeekBar
                            // progress.
                            int progress = progressCalculator.computePercent(currentPosition, mDuration);
                            progressBar.setProgress(progress);
                            progressLayout.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setProgress(0);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTv = getResources().getBoolean(R.bool.isTv);
        displayMetrics = new DisplayMetrics();

        // These metrics are logged, and densityDpi is passed to HomeActivity.isTvDevice to pick
        // the layout.
        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(displayMetrics);
        Log.d("MoviesOneSingleActivity","onCreate: "+isTv + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        // The layout follows HomeActivity.isTvDevice, while the window flags below follow the
        // isTv resource. The two can disagree.
        setContentView(HomeActivity.isTvDevice((UiModeManager) this.getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi) ? R.layout.activity_movies_new_single : R.layout.activity_movies_single);
        // The TV branch also hides the action bar and the system bars through
        // SubscriptionActivity.hideSystemUi. The phone branch sets only the fullscreen and
        // keep-screen-on flags.
        if (isTv) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(0x00000008);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            SubscriptionActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Log.d("MoviesOneSingleActivity", "onCreate: movies single activity");
        username = AppConfig.username;
        password = AppConfig.password;
        // Precondition: the launching intent must carry extras. getExtras returns null otherwise,
        // and these uncaught calls make onCreate throw.
        movieImage = getIntent().getExtras().getString("movieImage");
        movieGenre = getIntent().getExtras().getString("movieGenre");
        moviePlot = getIntent().getExtras().getString("moviePlot");
        movieCast = getIntent().getExtras().getString("movieCast");
        movieRating = getIntent().getExtras().getString("movieRating");
        movieDirector = getIntent().getExtras().getString("movieDirector");
        releaseDate = getIntent().getExtras().getString("releaseDate");
        duration = getIntent().getExtras().getString("duration");
        streamId = getIntent().getExtras().getString("streamId");
        movieName = getIntent().getExtras().getString("name");
        streamExtension = getIntent().getExtras().getString("streamExt");

        movieIndex = getIntent().getExtras().getInt("mIndex");
        categoryIndex = getIntent().getExtras().getInt("catIndex");
        // Same progress lookup as in onActivityResult. The bar starts hidden and is shown only
        // when a saved entry for movieName exists.
        progressStore = new PlaybackStore(this);
        progressLayout = (RelativeLayout) findViewById(R.id.playerProgressLayout);
        progressBar = (SeekBar) findViewById(R.id.playerProgress);
        // Zero padding lets the SeekBar track span the full width of its layout.
        progressBar.setPadding(0,0,0,0);
        progressLayout.setVisibility(View.GONE);
        progressCalculator = new MediaUtils();
        try {
            if (progressStore != null) {
                if (progressStore.getKeys().contains(movieName)) {
                    long currentPosition = Long.parseLong(progressStore.getPosition(movieName));
                    long duration = Long.parseLong(progressStore.getDuration(movieName));
                    int progress = progressCalculator.computePercent(currentPosition, duration);
                    progressBar.setProgress(progress);
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgress(0);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView = (TextView) findViewById(R.id.movieName);
        posterView = (ImageView) findViewById(R.id.posterM);
        playButton = (Button) findViewById(R.id.playMovie);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        genreView = (TextView) findViewById(R.id.movieGenre);
        releaseDateView = (TextView) findViewById(R.id.releaseDate);
        durationView = (TextView) findViewById(R.id.movieDuration);
        directorView = (TextView) findViewById(R.id.movieDirector);
        castView = (TextView) findViewById(R.id.movieCast);
        plotView = (TextView) findViewById(R.id.moviePlot);

        if (dataStore == null) {
            dataStore = new FavouritesManager(this);
        }

        recentStore = new FavoritesStore(this);
        ImageView backbutton = (ImageView) findViewById(R.id.btn_back);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            titleView.setText(movieName);
            //Image load
            if (movieImage != null && !movieImage.isEmpty() && !movieImage.equalsIgnoreCase("n/a")) {
                Glide.with(this)
                        .load(movieImage)
                        .placeholder(R.drawable.ic_baseline_local_movies_24)
                        .into(posterView);
            } else {
                Glide.with(this)
                        .load(R.drawable.ic_baseline_local_movies_24)
                        .into(posterView);
            }



            try {
                // The literal string "null" also counts as missing. The value is halved, so "7.4"
                // becomes 3.7. A non-numeric string makes parseFloat throw, which is caught here,
                // leaving the bar unchanged.
                if (movieRating != null && !movieRating.equals("null") && !movieRating.isEmpty() && !movieRating.equalsIgnoreCase("N/A")) {
                    float v = Float.parseFloat(movieRating) / 2;
                    Log.d("MoviesOneSingleActivity", "onCreateView: " + v);
                    ratingBar.setRating(v);
                } else {
                    ratingBar.setRating(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null extra shows as empty text, because TextView treats null as empty.
            genreView.setText(movieGenre);
            releaseDateView.setText(releaseDate);
            durationView.setText(duration);
            directorView.setText(movieDirector);
            castView.setText(movieCast);
            plotView.setText(moviePlot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //background set
        try{
            backgroundLayout = (RelativeLayout) findViewById(R.id.rlayout);
            // Only null is tested here. An empty or "n/a" value still goes to Glide, and the
            // failure callback then sets the dark colour.
            if (movieImage == null) {
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneSingleActivity.this, R.color.dark_background));
            } else {
                // Requests a 3 by 5 pixel centre-cropped version of the poster, which the layout
                // then stretches across its whole background.
                Glide.with(this)
                        .load(movieImage)
                        .override(3, 5)
                        .centerCrop()
                        .into(new CustomTarget() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            // onLoadStarted and onLoadFailed fall back to the dark background colour, and
                            // onResourceReady uses the loaded drawable as the background.
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneSingleActivity.this, R.color.dark_background));
                            }

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                // The target is raw, so the resource arrives as Object. Loading a
                                // string model gives a Drawable, hence the cast.
                                Drawable d = (Drawable) resource;
                                backgroundLayout.setBackground(d);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneSingleActivity.this, R.color.dark_background));
                            }
                        });
            }
        }catch (Exception e) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneSingleActivity.this, R.color.dark_background));
            e.printStackTrace();
        }


        // The movie is recorded as recent before the player starts, inside its own try/catch, so a
        // failure there does not stop playback.
        playButton.setOnClickListener(v -> {
                                try {
                                        addToRecent(MoviesOneSingleActivity.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                        // player chosen in the settings, exoplayer by default
                                        String playerId = getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer");
                                        // Every branch builds the same URL, serverUrl + "/movie/"
                                        // + username + "/" + password + "/" + streamId + "." +
                                        // extension, so stream 42 with extension mkv ends in
                                        // ".../42.mkv". Each branch starts
                                        // ExoNewMoviesPlayerActivity with request code 99, which
                                        // onActivityResult listens for.
                                        if (playerId.equals("vodijkplayer")) {
                                            String streamURL = AppConfig.serverUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + streamExtension;
                                            Intent intent = new Intent(MoviesOneSingleActivity.this, ExoNewMoviesPlayerActivity.class);
                                            intent.putExtra("url", streamURL);
                                            intent.putExtra("name", movieName);
                                            intent.putExtra("description", moviePlot);
                                            intent.putExtra("orgName", movieName);
                                            intent.putExtra("logo", movieImage);
                                            intent.putExtra("vodOrSeries", "vod");

                                            intent.putExtra("mIndex", movieIndex);
                                            intent.putExtra("catIndex", categoryIndex);
                                            intent.putExtra("sFocus", "natural");
                                            intent.putExtra("streamId", streamId);
                                            intent.putExtra("mGenre", movieGenre);
                                            intent.putExtra("mYear", (String) releaseDate);
                                            intent.putExtra("portal", "m3uplay");
                                            startActivityForResult(intent, 99);
                                        } else if (playerId.equals("vodexoplayer")) {
                                            String streamURL = AppConfig.serverUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + streamExtension;
                                            Intent intent = new Intent(MoviesOneSingleActivity.this, ExoNewMoviesPlayerActivity.class);
                                            intent.putExtra("url", streamURL);
                                            intent.putExtra("name", movieName);
                                            intent.putExtra("description", moviePlot);
                                            intent.putExtra("orgName", movieName);
                                            intent.putExtra("logo", movieImage);
                                            intent.putExtra("vodOrSeries", "vod");

                                            intent.putExtra("mIndex", movieIndex);
                                            intent.putExtra("catIndex", categoryIndex);
                                            intent.putExtra("sFocus", "natural");
                                            intent.putExtra("streamId", streamId);
                                            intent.putExtra("mGenre", movieGenre);
                                            intent.putExtra("mYear", (String) releaseDate);
                                            intent.putExtra("portal", "m3uplay");
                                            startActivityForResult(intent, 99);
                                        } else {
                                            String streamURL = AppConfig.serverUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + streamExtension;
                                            Intent intent = new Intent(MoviesOneSingleActivity.this, ExoNewMoviesPlayerActivity.class);
                                            intent.putExtra("url", streamURL);
                                            intent.putExtra("name", movieName);
                                            intent.putExtra("description", moviePlot);
                                            intent.putExtra("orgName", movieName);
                                            intent.putExtra("logo", movieImage);
                                            intent.putExtra("vodOrSeries", "vod");

                                            intent.putExtra("mIndex", movieIndex);
                                            intent.putExtra("catIndex", categoryIndex);
                                            intent.putExtra("sFocus", "natural");
                                            intent.putExtra("streamId", streamId);
                                            intent.putExtra("mGenre", movieGenre);
                                            intent.putExtra("mYear", (String) releaseDate);
                                            intent.putExtra("portal", "m3uplay");
                                            startActivityForResult(intent, 99);
                                        }
                                    }
        );
    }
}
