package app.ui;

import android.util.Log;
import android.view.View;

import com.lorvirio.obiproplay.MoviesOneActivity;
import com.lorvirio.obiproplay.R;

import org.json.JSONObject;

/**
 * Fills the activity's movie fields from a JSON string reply, then refreshes the detail views.
 * Each stage has its own try, so a failure in one stage still lets the later stages run.
 */
public final class MovieDetailsListener implements e1.p.b_2 {

    public final MoviesOneActivity activity;

    public MovieDetailsListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
        // The reply must be a String. This cast is outside every try, so any other type propagates
        // to the caller.
        String s = (String) response;
        try {
            JSONObject jObject = new JSONObject(s);
            JSONObject infoObject = null;
            try {
                // If "info" is missing or is not an object, this throws and every field keeps its
                // previous value.
                infoObject = jObject.getJSONObject("info");

                // A missing key becomes "n/a". The image and rating stages treat "n/a" as no
                // value.
                if (infoObject.has("movie_image")) {
                    activity.movieImage = infoObject.getString("movie_image");
                } else {
                    activity.movieImage = "n/a";
                }

                if (infoObject.has("genre")) {
                    activity.genre = infoObject.getString("genre");
                } else {
                    activity.genre = "n/a";
                }

                if (infoObject.has("plot")) {
                    activity.plot = infoObject.getString("plot");
                } else {
                    activity.plot = "n/a";
                }

                if (infoObject.has("cast")) {
                    activity.cast = infoObject.getString("cast");
                } else {
                    activity.cast = "n/a";
                }

                if (infoObject.has("rating")) {
                    activity.rating = infoObject.getString("rating");
                } else {
                    activity.rating = "n/a";
                }

                if (infoObject.has("director")) {
                    activity.director = infoObject.getString("director");
                } else {
                    activity.director = "n/a";
                }

                if (infoObject.has("releasedate")) {
                    activity.releaseDate = infoObject.getString("releasedate");
                } else {
                    activity.releaseDate = "n/a";
                }

                if (infoObject.has("duration")) {
                    activity.duration = infoObject.getString("duration");
                } else {
                    activity.duration = "n/a";
                }

                if (infoObject.has("age")) {
                    activity.age = infoObject.getString("age");
                } else {
                    activity.age = "n/a";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // With no store, the progress row is left exactly as it was.
                if (activity.playbackStore != null) {
                    if (activity.playbackStore.getSavedTitles().contains(activity.title)) {
                        // Both stored values are parsed as long. Non-numeric text throws and is
                        // caught below, so the row is not updated.
                        long pos = Long.parseLong(activity.playbackStore.getPosition(activity.title));
                        long dur = Long.parseLong(activity.playbackStore.getDuration(activity.title));

                        int progress = activity.progressCalculator.calculateProgress(pos, dur);
                        activity.progressBar.setProgress(progress);
                        activity.progressContainer.setVisibility(View.VISIBLE);
                    } else {
                        activity.progressBar.setProgress(0);
                        activity.progressContainer.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // A null, empty or "n/a" image falls through to the default background.
                if (activity.movieImage != null && !activity.movieImage.isEmpty() && !activity.movieImage.equalsIgnoreCase("n/a")) {
                    g1.c_2.h(activity)
                            .n(activity.movieImage)
                            .l(R.drawable.default_background)
                            .z(activity.posterView);
                } else {
                    g1.c_2.h(activity)
                            .m(R.drawable.default_background)
                            .z(activity.posterView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // The "" + prefix shows a null field as the text "null".
            activity.titleView.setText(activity.title);
            activity.ageView.setText("" + activity.age);
            activity.genreView.setText(activity.genre);
            activity.releaseDateView.setText(activity.releaseDate);
            activity.durationView.setText(activity.duration);
            activity.directorView.setText("" + activity.director);
            activity.castView.setText("" + activity.cast);
            activity.plotView.setText(activity.plot);

            try {
                Log.d("MoviesOneActivity", "onCreateView: " + activity.rating);
                // Null, empty, the text "null" (a JSON null read through getString) and "N/A" all
                // give zero stars.
                if (activity.rating == null || activity.rating.equals("null") || activity.rating.isEmpty())
                    activity.ratingBar.setRating(0f);
                else if (activity.rating.equalsIgnoreCase("N/A"))
                    activity.ratingBar.setRating(0f);
                else {
                    // The rating is halved for the bar, so "7.4" shows as 3.7. Non-numeric text
                    // throws and leaves the bar unchanged.
                    float rating = (Float.parseFloat(activity.rating) / 2f);
                    Log.d("MoviesOneActivity", "onCreateView: " + rating);
                    activity.ratingBar.setRating(rating);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
