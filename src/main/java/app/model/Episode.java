package app.model;

/**
 * One episode of a series season, as get_series_info lists it.
 */
public class Episode {
    public String id;
    public String title;
    public String episodeNum;
    public String containerExtension;
}
