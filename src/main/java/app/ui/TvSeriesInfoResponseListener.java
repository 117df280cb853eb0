package app.ui;

import android.util.Log;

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
public final class TvSeriesInfoResponseListener implements e1.p.b_2 {
    public final TvSeriesMobileActivity activity;

    // Constructor
    public TvSeriesInfoResponseListener(TvSeriesMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        // The cast sits outside the try, so a non-String response throws ClassCastException to the
        // caller.
        String response = (String) o;
        try {
            JSONObject root = new JSONObject(response);
            // A response without an "info" object throws here. The outer catch then leaves every
            // field and view unchanged.
            JSONObject info = root.getJSONObject("info");

            // Each missing key falls back to the text "n/a".
            if (info.has("name")) {
                activity.seriesName = info.getString("name");
            } else {
                activity.seriesName = "n/a";
            }
            if (info.has("cover")) {
                activity.coverUrl = info.getString("cover");
            } else {
                activity.coverUrl = "n/a";
            }
            if (info.has("genre")) {
                activity.genre = info.getString("genre");
            } else {
                activity.genre = "n/a";
            }
            if (info.has("plot")) {
                activity.plot = info.getString("plot");
            } else {
                activity.plot = "n/a";
            }
            if (info.has("cast")) {
                activity.cast = info.getString("cast");
            } else {
                activity.cast = "n/a";
            }
            if (info.has("rating")) {
                activity.rating = info.getString("rating");
            } else {
                activity.rating = "n/a";
            }
            if (info.has("director")) {
                activity.director = info.getString("director");
            } else {
                activity.director = "n/a";
            }
            if (info.has("releaseDate")) {
                activity.releaseDate = info.getString("releaseDate");
            } else {
                activity.releaseDate = "n/a";
            }
            // The image step has its own catch, so a failure there still lets the text views below
            // be filled.
            try {
                // A missing cover is "n/a", not empty, so it takes the second branch. Only a null
                // or empty value takes the first branch, which passes R.drawable.placenormal
                // alone.
                if (activity.coverUrl == null || activity.coverUrl.isEmpty()) {
                    g1.c_2.h(activity).m((int) R.drawable.placenormal).z(activity.coverImageView);
                } else {
                    g1.c_2.h(activity).n(activity.coverUrl).l((int) R.drawable.placenormal).z(activity.coverImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.nameTextView.setText(activity.seriesName);
            activity.subtitleTextView.setText("");
            activity.genreTextView.setText(activity.genre);
            activity.releaseDateTextView.setText(activity.releaseDate);
            activity.extraInfoTextView.setText("");
            activity.directorTextView.setText("" + activity.director);
            activity.castTextView.setText("" + activity.cast);
            activity.plotTextView.setText(activity.plot);
            try {
                Log.d("TvSeriesMobileActivity", "onCreateView: " + activity.rating);
                // A missing rating ("n/a"), an empty one or the literal text "null" gives zero
                // stars.
                if (activity.rating == null || "null".equals(activity.rating) || activity.rating.isEmpty() || activity.rating.equalsIgnoreCase("N/A")) {
                    activity.ratingBar.setRating(0.0f);
                } else {
                    // The rating is on a 10-point scale, the stars show five
                    float rating = Float.parseFloat(activity.rating) / 2.0f;
                    // For example, "7.4" gives 3.7. A non-numeric rating throws
                    // NumberFormatException above, and the bar keeps its earlier value.
                    Log.d("TvSeriesMobileActivity", "onCreateView: " + rating);
                    activity.ratingBar.setRating(rating);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
