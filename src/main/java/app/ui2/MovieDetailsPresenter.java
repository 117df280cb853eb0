/*
 * Fills a movie details view. onCreateViewHolder inflates a phone or TV layout chosen by
 * HomeActivity.isTvDevice. onBindViewHolder casts the bound object to models.Movie and writes it
 * and the details map into fixed text views, formatting the release label through
 * formatReleaseDate. The map is given once to the constructor and read on every bind, so each
 * bound view shows the same map values. Failures while binding are printed, and views after the
 * failing step keep their earlier text.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Binds a models.Movie into the details layout. Name, title, rating and release label come from the
 * movie; the other fields come from the details map.
 */
public final class MovieDetailsPresenter extends Presenter {

    /**
     * Read for the keys releasedate, genre, minutes, plot and tagline. An absent key shows the
     * not_given string, while a key mapped to null yields null, which TextView shows as empty
     * text.
     */
    public HashMap <String, String> details;
    public Context context;

    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;



    public MovieDetailsPresenter(Context context, HashMap<String, String> details,
                                 UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        this.details = details;
        this.context = context;

        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object obj) {
        // A null object binds nothing, so a reused view keeps its old text.
        if (obj != null) {
            try {
                TextView movieName = viewHolder.view.findViewById(R.id.details_name);

                TextView movieOriginalName = viewHolder.view.findViewById(R.id.details_original_name);
                TextView movieRating = viewHolder.view.findViewById(R.id.details_rating);
                TextView movieRunningTime = viewHolder.view.findViewById(R.id.details_duration);
                TextView movieReleaseDate = viewHolder.view.findViewById(R.id.m3u_release_date);
                TextView movieGenres = viewHolder.view.findViewById(R.id.m3u_genre);
                TextView movieOverview = viewHolder.view.findViewById(R.id.m3u_plot);
                TextView movieReleaseLabel = viewHolder.view.findViewById(R.id.details_release_label);

                TextView movieTagline = viewHolder.view.findViewById(R.id.details_tagline);

                // Any other object type throws a ClassCastException here, which is caught below
                // and leaves all views unchanged.
                models.Movie movie = (models.Movie) obj;

                movieName.setText(movie.name);

                movieOriginalName.setText(movie.originalTitle);

                String movieRate = movie.rating;
                // "N/A" in any letter case is blanked. A null rating is passed to setText
                // unchanged.
                if (movieRate != null) {
                    if (movieRate.equalsIgnoreCase("n/a"))
                        movieRate = "";
                }
                movieRating.setText(movieRate);

                // releaseDate must be non-null. The literal string "null" shows not_available and
                // any other value goes through formatReleaseDate. A real null throws here, so the
                // map fields below are not written.
                movieReleaseLabel.setText(movie.releaseDate.equals("null") ?
                        context.getResources().getString(R.string.not_available) : formatReleaseDate(movie.releaseDate));

                try {
                    movieReleaseDate.setText(details.getOrDefault("releasedate",
                            (context.getResources().getString(R.string.not_given))));
                    movieGenres.setText(details.getOrDefault("genre",
                            (context.getResources().getString(R.string.not_given))));
                    movieRunningTime.setText(details.getOrDefault("minutes",
                            (context.getResources().getString(R.string.not_given))));
                    movieOverview.setText(details.getOrDefault("plot",
                            (context.getResources().getString(R.string.not_given))));
                    movieTagline.setText(details.getOrDefault("tagline",
                            (context.getResources().getString(R.string.not_given))));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = null;

        // The TV layout is chosen only when isTvDevice reports a TV for the stored UiModeManager
        // and densityDpi.
        if (!HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            view = LayoutInflater.from(context).inflate(R.layout.movie_details, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.movie_details_tv, null);
        }
        ViewHolder rViewHolder = new ViewHolder(view);
        return rViewHolder;
    }

    /**
     * Nothing is released on unbind, and the view keeps its text until it is rebound.
     */
    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * epochSeconds is in epoch seconds and is multiplied by 1000 for milliseconds, so "1000" becomes
     * 1000000 ms. Empty, null or non-numeric input returns the fallback string. Dates use the
     * default time zone, with a full month name and a two-digit day.
     */
    public final String formatReleaseDate(String epochSeconds) {
        String releaseDate;
        try {
            if (epochSeconds.isEmpty()) {
                return context.getResources().getString(R.string.not_available);
            } else {
                Calendar calendar = Calendar.getInstance();
                // The product is a long, so second counts up to about 9.2e15 multiply without
                // overflow.
                calendar.setTimeInMillis(Long.parseLong(epochSeconds) * 1000);
                // For example, "0" gives "January 01, 1970" when the default zone is UTC. A zone
                // west of UTC gives December 31, 1969.
                releaseDate = "" + DateFormat.format("MMMM dd, yyyy", calendar).toString();
                return releaseDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.not_available);
    }

}
