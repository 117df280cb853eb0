package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A season of a series with its episodes.
 */
public class Season {
    public final List<Episode> episodes = new ArrayList<>();
    public int episodeCount;

    public void addEpisode(Episode episode) {
        episodes.add(episode);
    }
}
