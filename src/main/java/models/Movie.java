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
    // the poster (stream_icon) and the TMDB id
    public String cover;
    public String tmdb;
    // the stream's "added" time (epoch seconds)
    public String releaseDate;
}
