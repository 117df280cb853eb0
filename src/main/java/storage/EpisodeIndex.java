package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last episode watched of each series (season and episode numbers), written by the series
 * players.
 */
public class EpisodeIndex {
    private final SharedPreferences preferences;

    public EpisodeIndex(Context context) {
        preferences = context.getSharedPreferences("episode_index", 0);
    }

    public String getLastSeason(String seriesId) {
        return preferences.getString(seriesId + "_season", "");
    }

    public String getLastEpisode(String seriesId) {
        return preferences.getString(seriesId + "_episode", "");
    }

    public void save(String seriesId, String season, String episode) {
        preferences.edit().putString(seriesId + "_season", season).putString(seriesId + "_episode", episode).commit();
    }
}
