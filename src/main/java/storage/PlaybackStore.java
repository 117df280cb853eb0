/*
 * Keeps each title's position and duration as decimal strings in two SharedPreferences files under
 * the same key.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;

/**
 * Where each title was left: its position and duration in milliseconds, written by the players.
 */
public class PlaybackStore {
    private final SharedPreferences positions;
    private final SharedPreferences durations;

    public PlaybackStore(Context context) {
        positions = context.getSharedPreferences("playback_positions", 0);
        durations = context.getSharedPreferences("playback_durations", 0);
    }

    public Collection<String> getKeys() {
        // Keys come from the positions file only; a key with no stored duration reads as "0" from
        // getDuration.
        return positions.getAll().keySet();
    }

    public String getPosition(String key) {
        return positions.getString(key, "0");
    }

    public String getDuration(String key) {
        return durations.getString(key, "0");
    }

    public void save(String key, long position, long duration) {
        // Each value is stored as text, so 90000 ms becomes "90000"; both getters return "0" for
        // unknown keys.
        positions.edit().putString(key, String.valueOf(position)).commit();
        durations.edit().putString(key, String.valueOf(duration)).commit();
    }
}
