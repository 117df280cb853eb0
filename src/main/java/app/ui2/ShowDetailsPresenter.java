/*
 * Fills a series details view. onCreateViewHolder picks a phone or TV layout through
 * HomeActivity.isTvDevice. onBindViewHolder casts the bound object to models.SeriesInfo and writes
 * its name, original name, rating and formatted release label, plus four entries of the details
 * map. The map is passed once to the constructor, so every bound view shows the same map values.
 * Failures while binding are printed, and views after the failing step keep their earlier text.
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
 * Binds a models.SeriesInfo into the details layout. It uses the same view ids and fallbacks as the
 * movie presenter but has no "minutes" field.
 */
public final class ShowDetailsPresenter extends Presenter {

    /**
     * Read for releasedate, genre, plot and tagline. An absent key shows the not_given string, and
     * a key mapped to null shows empty text.
     */
    public HashMap <String, String> details;
    public Context context;

    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;



    public ShowDetailsPresenter(Context context, HashMap<String, String> details,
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
                TextView seriesName = viewHolder.view.findViewById(R.id.details_name);

                TextView seriesOriginalName = viewHolder.view.findViewById(R.id.details_original_name);
                TextView seriesRating = viewHolder.view.findViewById(R.id.details_rating);
                // This view is filled from "releasedate", like movieReleaseDate in the movie
                // presenter.
                TextView seriesReleaseDate = viewHolder.view.findViewById(R.id.m3u_release_date);
                TextView seriesGenres = viewHolder.view.findViewById(R.id.m3u_genre);
                TextView seriesOverview = viewHolder.view.findViewById(R.id.m3u_plot);
                // Shows the release date formatted from the bound object, separate from the map's
                // releasedate text.
                TextView seriesReleaseLabel = viewHolder.view.findViewById(R.id.details_release_label);

                TextView seriesTagline = viewHolder.view.findViewById(R.id.details_tagline);

                // Any other object type throws here and is caught below, with no view changed.
                models.SeriesInfo show = (models.SeriesInfo) obj;

                seriesName.setText(show.name);

                seriesOriginalName.setText(show.originalName);

                String seriesRate = show.rating;
                // "N/A" in any letter case becomes empty, and null is passed through.
                if (seriesRate != null) {
                    if (seriesRate.equalsIgnoreCase("n/a"))
                        seriesRate = "";
                }
                seriesRating.setText(seriesRate);

                // releaseDate must be non-null. The string "null" maps to not_available, and a
                // real null throws, which skips the map fields below.
                seriesReleaseLabel.setText(show.releaseDate.equals("null") ?
                        context.getResources().getString(R.string.not_available) : formatReleaseDate(show.releaseDate));

                try {
                    seriesReleaseDate.setText(details.getOrDefault("releasedate",
                            (context.getResources().getString(R.string.not_given))));
                    seriesGenres.setText(details.getOrDefault("genre",
                            (context.getResources().getString(R.string.not_given))));
                    seriesOverview.setText(details.getOrDefault("plot",
                            (context.getResources().getString(R.string.not_given))));
                    seriesTagline.setText(details.getOrDefault("tagline",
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

        // isTvDevice alone picks the layout, and both layouts must hold the view ids looked up in
        // onBindViewHolder.
        if (!HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            view = LayoutInflater.from(context).inflate(R.layout.series_details, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.series_details_tv, null);
        }
        ViewHolder rViewHolder = new ViewHolder(view);
        return rViewHolder;
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * epochSeconds is in epoch seconds and is multiplied by 1000, so "60" becomes 60000 ms. Empty, null
     * or non-numeric input returns the fallback string.
     */
    public final String formatReleaseDate(String epochSeconds) {
        String releaseDate;
        try {
            if (epochSeconds.isEmpty()) {
                return context.getResources().getString(R.string.not_available);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(epochSeconds) * 1000);
                // The pattern gives a full month name and a two-digit day in the default time
                // zone. For example, 86400 seconds gives "January 02, 1970" in UTC.
                releaseDate = "" + DateFormat.format("MMMM dd, yyyy", calendar).toString();
                return releaseDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.not_available);
    }

}
