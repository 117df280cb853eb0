/*
 * Reads the "info" object of a series-info reply, stores each field on the activity with "n/a" for
 * any absent key, and then writes those fields into the activity's views. Cover URL and rating
 * stay local, because they only drive the poster load and the rating bar. The poster and rating
 * steps each have their own try, so a failure in one still lets the text views and the other step
 * be updated. Any failure outside those two leaves the remaining views with their earlier content.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.TvSeriesMobileActivity;

import org.json.JSONObject;

/**
 * Handles TV series information response
 * Purpose:
 *    - Parses series info from JSON response
 *    - Extracts: title, cover, genre, plot, cast, rating, director, release date
 *    - Loads cover image
 *    - Updates UI with series information
 *    - Sets rating stars
 * Error handling: Catches JSON parsing errors
 */
public final class TvSeriesInfoResponseListener implements Response.Listener {
    public final TvSeriesMobileActivity activity;

    // Constructor
    public TvSeriesInfoResponseListener(TvSeriesMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONObject root = new JSONObject(response);
            // getJSONObject throws if "info" is absent or not an object, so the outer catch skips
            // every update below.
            JSONObject info = root.getJSONObject("info");
            String coverUrl;
            String rating;

            // has is false only for an absent key; a key holding JSON null is present, and
            // getString then returns the text "null".
            if (info.has("name")) {
                activity.infoTitle = info.getString("name");
            } else {
                activity.infoTitle = "n/a";
            }
            if (info.has("cover")) {
                coverUrl = info.getString("cover");
            } else {
                coverUrl = "n/a";
            }
            if (info.has("genre")) {
                activity.infoGenre = info.getString("genre");
            } else {
                activity.infoGenre = "n/a";
            }
            if (info.has("plot")) {
                activity.infoPlot = info.getString("plot");
            } else {
                activity.infoPlot = "n/a";
            }
            if (info.has("cast")) {
                activity.infoCast = info.getString("cast");
            } else {
                activity.infoCast = "n/a";
            }
            if (info.has("rating")) {
                rating = info.getString("rating");
            } else {
                rating = "n/a";
            }
            if (info.has("director")) {
                activity.infoDirector = info.getString("director");
            } else {
                activity.infoDirector = "n/a";
            }
            if (info.has("releaseDate")) {
                activity.infoAge = info.getString("releaseDate");
            } else {
                activity.infoAge = "n/a";
            }
            try {
                // A missing cover is "n/a", not null or empty, so it takes the second branch and
                // is handed to Glide as a URL, with the placeholder shown while it loads.
                if (coverUrl == null || coverUrl.isEmpty()) {
                    Glide.with(activity).load(R.drawable.placenormal).into(activity.posterView);
                } else {
                    Glide.with(activity).load(coverUrl).placeholder(R.drawable.placenormal).into(activity.posterView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.titleView.setText(activity.infoTitle);
            // Duration and episode count are cleared rather than filled, as this listener reads
            // neither from the reply.
            activity.durationView.setText("");
            activity.genreView.setText(activity.infoGenre);
            activity.ageView.setText(activity.infoAge);
            activity.episodesView.setText("");
            activity.directorView.setText("" + activity.infoDirector);
            activity.castView.setText("" + activity.infoCast);
            activity.plotView.setText(activity.infoPlot);
            try {
                Log.d("TvSeriesMobileActivity", "onCreateView: " + rating);
                // A missing rating ("n/a" in any letter case), a JSON null read as "null", or an
                // empty string gives zero stars.
                if (rating == null || "null".equals(rating) || rating.isEmpty() || rating.equalsIgnoreCase("N/A")) {
                    activity.ratingBar.setRating(0.0f);
                } else {
                    // The rating is on a 10-point scale, the stars show five
                    float stars = Float.parseFloat(rating) / 2.0f;
                    // For example "8.4" becomes 4.2 stars. Text that Float.parseFloat rejects
                    // throws NumberFormatException before this point and is caught below, leaving
                    // the bar as it was.
                    Log.d("TvSeriesMobileActivity", "onCreateView: " + stars);
                    activity.ratingBar.setRating(stars);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            // A malformed reply, including text that is not JSON, is only logged, so the views
            // keep whatever they showed before.
            e3.printStackTrace();
        }
    }
}
