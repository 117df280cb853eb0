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

import java.util.Calendar;
import java.util.HashMap;

/**
 * Binds a models.SeriesInfo into the details layout. It uses the same view ids and fallbacks as the
 * movie presenter but has no "minutes" field.
 */
public final class ShowDetailsPresenter extends Presenter {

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
        if (obj != null) {
            try {
                TextView seriesName = viewHolder.view.findViewById(2131428147);

                TextView seriesOname = viewHolder.view.findViewById(2131427551);
                TextView seriesRating = viewHolder.view.findViewById(2131427934);
                // This view is filled from "releasedate", like movieReleaseTime2 in the movie
                // presenter.
                TextView seriesReleaseTime = viewHolder.view.findViewById(2131428862);
                TextView seriesGenres = viewHolder.view.findViewById(2131427868);
                TextView seriesOverview = viewHolder.view.findViewById(2131427678);
                TextView seriesReleaseLabel = viewHolder.view.findViewById(2131428488);

                TextView seriesTagline = viewHolder.view.findViewById(2131428683);

                // A non-SeriesInfo obj throws here. The catch below leaves every field with its
                // previous text.
                models.SeriesInfo show = (models.SeriesInfo) obj;

                seriesName.setText(show.name);

                seriesOname.setText(show.originalName);

                // "n/a" in any letter case shows blank. A null rating is passed on unchanged.
                String seriesRate = show.rating;
                if (seriesRate != null) {
                    if (seriesRate.equalsIgnoreCase("n/a"))
                        seriesRate = "";
                }
                seriesRating.setText(seriesRate);

                // The literal string "null" shows the fallback text. A null releaseDate throws,
                // and the outer catch skips the remaining fields.
                seriesReleaseLabel.setText(show.releaseDate.equals("null") ?
                        context.getResources().getString(2131886568) : formatReleaseDate(show.releaseDate));

                // getOrDefault falls back only for absent keys; a key mapped to null sets null.
                try {
                    seriesReleaseTime.setText(details.getOrDefault("releasedate",
                            (context.getResources().getString(2131886569))));
                    seriesGenres.setText(details.getOrDefault("genre",
                            (context.getResources().getString(2131886569))));
                    seriesOverview.setText(details.getOrDefault("plot",
                            (context.getResources().getString(2131886569))));
                    seriesTagline.setText(details.getOrDefault("tagline",
                            (context.getResources().getString(2131886569))));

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

        if (!HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            view = LayoutInflater.from(context).inflate(2131624418, null);
        } else {
            view = LayoutInflater.from(context).inflate(2131624419, null);
        }
        ViewHolder rViewHolder = new ViewHolder(view);
        return rViewHolder;
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * rdate is in epoch seconds and is multiplied by 1000, so "60" becomes 60000 ms. Empty, null
     * or non-numeric input returns the fallback string.
     */
    public final String formatReleaseDate(String rdate) {
        String releaseDate;
        try {
            if (rdate.isEmpty()) {
                return context.getResources().getString(2131886568);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(rdate) * 1000);
                releaseDate = "" + DateFormat.format("MMMM dd, yyyy", calendar).toString();
                return releaseDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getString(2131886568);
    }

}
