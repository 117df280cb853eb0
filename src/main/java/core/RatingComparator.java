package core;

import java.util.Comparator;

import models.Movie;

// Highest rating first; a missing or unreadable rating counts as 0
public class RatingComparator implements Comparator<Movie> {
    @Override
    public int compare(Movie a, Movie b) {
        return Float.compare(rating(b), rating(a));
    }

    private static float rating(Movie movie) {
        try {
            return Float.parseFloat(movie.rating);
        } catch (Exception e) {
            return 0f;
        }
    }
}
