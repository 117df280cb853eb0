/*
 * Handles a Volley string response with a movie's details and fills the MoviesOneActivity screen
 * from it. It parses the "info" object into the activity's info fields, using "n/a" for each
 * absent key. It then updates the progress views from the activity's playback store, loads the
 * poster with Glide, copies the fields into the text views and halves the rating for the rating
 * bar. Each stage has its own try block, so a failure in one still lets the later stages run, but
 * invalid JSON stops the whole update at the outer catch.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import com.lorvirio.obiproplay.MoviesOneActivity;
import com.lorvirio.obiproplay.R;

import org.json.JSONObject;

public final class MovieDetailsListener implements Response.Listener {

    public final MoviesOneActivity activity;

    public MovieDetailsListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // The listener is raw, so the response arrives as Object; the cast requires the request to
        // deliver a String.
        String s = (String) response;
        try {
            JSONObject jObject = new JSONObject(s);
            JSONObject infoObject = null;
            // Starts as "n/a" so the poster falls back to the default image if "info" is missing
            // or parsing stops early.
            String movieImage = "n/a";
            try {
                // getJSONObject throws if "info" is absent or not an object; the catch below then
                // leaves every info field of the activity with the value it already held.
                infoObject = jObject.getJSONObject("info");

                if (infoObject.has("movie_image")) {
                    movieImage = infoObject.getString("movie_image");
                } else {
                    movieImage = "n/a";
                }

                if (infoObject.has("genre")) {
                    activity.infoGenre = infoObject.getString("genre");
                } else {
                    activity.infoGenre = "n/a";
                }

                if (infoObject.has("plot")) {
                    activity.infoPlot = infoObject.getString("plot");
                } else {
                    activity.infoPlot = "n/a";
                }

                if (infoObject.has("cast")) {
                    activity.infoCast = infoObject.getString("cast");
                } else {
                    activity.infoCast = "n/a";
                }

                if (infoObject.has("rating")) {
                    activity.infoRating = infoObject.getString("rating");
                } else {
                    activity.infoRating = "n/a";
                }

                if (infoObject.has("director")) {
                    activity.infoDirector = infoObject.getString("director");
                } else {
                    activity.infoDirector = "n/a";
                }

                if (infoObject.has("releasedate")) {
                    activity.infoReleaseDate = infoObject.getString("releasedate");
                } else {
                    activity.infoReleaseDate = "n/a";
                }

                if (infoObject.has("duration")) {
                    activity.infoDuration = infoObject.getString("duration");
                } else {
                    activity.infoDuration = "n/a";
                }

                if (infoObject.has("country")) {
                    activity.infoCountry = infoObject.getString("country");
                } else {
                    activity.infoCountry = "n/a";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // With no playback store the progress bar and its layout keep their current state.
                if (activity.playbackStore != null) {
                    if (activity.playbackStore.getKeys().contains(activity.currentTitle)) {
                        // Position and duration come back as strings and are parsed as longs; a
                        // non-numeric value throws, and the catch below leaves the progress views
                        // unchanged.
                        long pos = Long.parseLong(activity.playbackStore.getPosition(activity.currentTitle));
                        long dur = Long.parseLong(activity.playbackStore.getDuration(activity.currentTitle));

                        int progress = activity.mediaUtils.computePercent(pos, dur);
                        activity.progressBar.setProgress(progress);
                        activity.progressLayout.setVisibility(View.VISIBLE);
                    } else {
                        // A title with no stored entry gets an empty bar and a hidden progress
                        // layout.
                        activity.progressBar.setProgress(0);
                        activity.progressLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // A null, empty or "n/a" URL skips the network load and shows the default
                // background directly; a real URL shows that same drawable as a placeholder until
                // the image arrives.
                if (movieImage != null && !movieImage.isEmpty() && !movieImage.equalsIgnoreCase("n/a")) {
                    Glide.with(activity).load(movieImage).placeholder(R.drawable.default_background).into(activity.posterView);
                } else {
                    Glide.with(activity).load(R.drawable.default_background).into(activity.posterView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // The views show the info fields as they stand after parsing, including "n/a" defaults
            // or older values kept when parsing failed.
            activity.titleView.setText(activity.currentTitle);
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null to setText.
            activity.countryView.setText("" + activity.infoCountry);
            activity.genreView.setText(activity.infoGenre);
            activity.yearView.setText(activity.infoReleaseDate);
            activity.durationView.setText(activity.infoDuration);
            activity.directorView.setText("" + activity.infoDirector);
            activity.castView.setText("" + activity.infoCast);
            activity.plotView.setText(activity.infoPlot);

            try {
                Log.d("MoviesOneActivity", "onCreateView: " + activity.infoRating);
                // Null, the text "null", an empty string and "N/A" in any case all reset the
                // rating bar to 0.
                if (activity.infoRating == null || activity.infoRating.equals("null") || activity.infoRating.isEmpty())
                    activity.ratingBar.setRating(0f);
                else if (activity.infoRating.equalsIgnoreCase("N/A"))
                    activity.ratingBar.setRating(0f);
                else {
                    // The stored rating is halved for the bar, so "7.4" becomes 3.7; a non-numeric
                    // string throws NumberFormatException and the bar keeps its previous rating.
                    float rating = (Float.parseFloat(activity.infoRating) / 2f);
                    Log.d("MoviesOneActivity", "onCreateView: " + rating);
                    activity.ratingBar.setRating(rating);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached when the response is not valid JSON, which stops every update, or when a
            // text view update throws, which skips the rating step.
            e.printStackTrace();
        }
    }
}
