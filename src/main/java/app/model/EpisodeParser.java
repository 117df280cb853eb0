/*
 * Copies an episode's fields with optString, so missing keys give empty strings; only the
 * container extension has a default, "mp4".
 */
package app.model;

import org.json.JSONObject;

/**
 * Reads an episode of get_series_info's "episodes".
 */
public final class EpisodeParser {
    public static Episode parse(JSONObject json) {
        Episode episode = new Episode();
        episode.id = json.optString("id");
        episode.title = json.optString("title");
        episode.episodeNum = json.optString("episode_num");
        episode.containerExtension = json.optString("container_extension", "mp4");
        return episode;
    }
}
