package core;

import java.util.Comparator;

import models.Movie;

// By name, Z to A
public class DescendingComparator implements Comparator<Movie> {
    @Override
    public int compare(Movie a, Movie b) {
        return b.name.compareToIgnoreCase(a.name);
    }
}
