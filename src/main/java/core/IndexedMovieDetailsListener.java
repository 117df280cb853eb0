/*
 * Reacts to a get_vod_info reply by building an intent through detailIntent. The intent carries
 * the reply's movie fields plus the selected movie's id, name and favourite flag. detailIntent is
 * static, so the phone listener reuses it with another target screen.
 */
package core;

import android.content.Context;
import android.content.Intent;

import app.ui.FavouritesStore;

import com.android.volley.Response;
import com.lorvirio.obiproplay.MoviesOneActivity;
import com.lorvirio.obiproplay.MoviesOneSingleActivity;

import org.json.JSONObject;

/**
 * The clicked movie's get_vod_info opens the movie detail screen with what it shows, for result
 * 7274.
 */
public final class IndexedMovieDetailsListener implements Response.Listener<String> {

    public final MoviesOneActivity activity;
    public final int movieIndex;

    public IndexedMovieDetailsListener(MoviesOneActivity activity, int movieIndex) {
        this.activity = activity;
        this.movieIndex = movieIndex;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // Unlike the phone listener, this one does not set FavouritesStore.selectedMovie, so
            // it must already hold the clicked movie.
            activity.startActivityForResult(detailIntent(activity, MoviesOneSingleActivity.class, response, movieIndex, activity.groupIndex), 7274);
        } catch (Exception e) {
            // A non-JSON reply, or no selected movie, is logged and nothing opens.
            e.printStackTrace();
        }
    }

    // The movie detail screen (target) for the selected movie and its get_vod_info reply
    public static Intent detailIntent(Context context, Class<?> target, String response, int movieIndex, int catIndex) throws Exception {
        JSONObject reply = new JSONObject(response);
        // A missing or non-object info or movie_data becomes an empty object, so every lookup
        // falls back to its default. A reply of {"info":{"rating":"7"}} gives movieRating 7, n/a
        // for the other texts, streamExt mp4 and an empty coverback.
        JSONObject info = reply.optJSONObject("info") == null ? new JSONObject() : reply.getJSONObject("info");
        JSONObject data = reply.optJSONObject("movie_data") == null ? new JSONObject() : reply.getJSONObject("movie_data");
        // isFav is whether the selected movie's streamId is in FavouritesStore.favouriteIds.
        return new Intent(context, target)
                .putExtra("movieImage", info.optString("movie_image", "n/a"))
                .putExtra("movieGenre", info.optString("genre", "n/a"))
                .putExtra("moviePlot", info.optString("plot", "n/a"))
                .putExtra("movieCast", info.optString("cast", "n/a"))
                .putExtra("movieRating", info.optString("rating", "n/a"))
                .putExtra("movieDirector", info.optString("director", "n/a"))
                .putExtra("releaseDate", info.optString("releasedate", "n/a"))
                .putExtra("duration", info.optString("duration", "n/a"))
                .putExtra("streamId", FavouritesStore.selectedMovie.streamId)
                .putExtra("name", FavouritesStore.selectedMovie.name)
                .putExtra("streamExt", data.optString("container_extension", "mp4"))
                .putExtra("coverback", info.optString("backdrop_path", ""))
                .putExtra("isFav", FavouritesStore.favouriteIds.contains(FavouritesStore.selectedMovie.streamId))
                .putExtra("mIndex", movieIndex)
                .putExtra("catIndex", catIndex);
    }
}
