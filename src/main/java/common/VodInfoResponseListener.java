/*
 * Turns a get_vod_info reply into the detail screen by reusing
 * IndexedMovieDetailsListener.detailIntent with MoviesM3uDetailActivity as its target.
 */
package common;

import app.ui.FavouritesStore;

import com.android.volley.Response;
import com.lorvirio.obiproplay.MoviesM3uDetailActivity;
import com.lorvirio.obiproplay.MoviesMobileActivity;

import core.IndexedMovieDetailsListener;

/**
 * The tapped movie's get_vod_info opens the phone's movie detail screen, for result 7274.
 */
public final class VodInfoResponseListener implements Response.Listener<String> {

    public final MoviesMobileActivity activity;
    public final int index;

    public VodInfoResponseListener(MoviesMobileActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // Must run before detailIntent, which reads the streamId, name and favourite state
            // from FavouritesStore.selectedMovie.
            FavouritesStore.selectedMovie = activity.movies.get(index);
            activity.startActivityForResult(IndexedMovieDetailsListener.detailIntent(activity, MoviesM3uDetailActivity.class, response, index, activity.selectedCategory), 7274);
        } catch (Exception e) {
            // An index past the end of the movie list, or an unparsable reply, is logged and no
            // screen opens.
            e.printStackTrace();
        }
    }
}
