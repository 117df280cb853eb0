/*
 * Adapts Movie to the catalogue grid: name and rating come straight from the movie, and streamId
 * is the id matched against the favourite ids.
 */
package adapters;

import android.content.Context;

import java.util.Vector;

import models.Movie;

/**
 * The movie grid.
 */
public class MovieListAdapter extends CatalogueGridAdapter<Movie> {
    public MovieListAdapter(Context context, int layoutRes, Vector<Movie> movies) {
        super(context, layoutRes, movies);
    }

    @Override
    public String name(Movie movie) {
        return movie.name;
    }

    @Override
    public String rating(Movie movie) {
        return movie.rating;
    }

    @Override
    public String id(Movie movie) {
        return movie.streamId;
    }
}
