package models;

import java.util.HashMap;
import java.util.Map;

public class Movie {
    // every loaded movie by its stream id
    public static Map<String, Movie> moviesById = new HashMap<>();
    public String name;
    public String streamId;
    public String rating;
    public String originalTitle;
    // the stream's "added" time (epoch seconds)
    public String releaseDate;
}
