package models;

import java.util.HashMap;
import java.util.Map;

public class SeriesInfo {
    // every loaded series by its series id
    public static Map<String, SeriesInfo> seriesById = new HashMap<>();
    public String name;
    public String cover;
    public String releaseDate;
    public String rating;
    public String youtubeTrailer;
    public String seriesId;
    public String originalName;
    // the TMDB id
    public String tmdb;
}
