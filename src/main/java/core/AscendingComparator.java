package core;

import java.util.Comparator;

import models.Movie;

// By name, A to Z
public class AscendingComparator implements Comparator<Movie> {
    @Override
    public int compare(Movie a, Movie b) {
        return a.name.compareToIgnoreCase(b.name);
    }
}
