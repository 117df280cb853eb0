/*
 * Keeps lists of channel titles as JSON arrays in one SharedPreferences file. Each category has
 * its own favourites list under "favourites_" plus the category name, and there is one shared
 * history list. Every method reads the whole list, edits it and commits it back. Channels are
 * known only by title, so two channels with the same title count as one.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

import model.ChannelItem;

import org.json.JSONArray;

/**
 * The live channels kept per favourite list (by channel title) and the watched history (the
 * newest first).
 */
public class LiveChannelStore {
    private final SharedPreferences preferences;

    public LiveChannelStore(Context context) {
        preferences = context.getSharedPreferences("live_channels", 0);
    }

    private Vector<String> list(String key) {
        Vector<String> titles = new Vector<>();
        try {
            // A missing key reads as an empty list; unreadable JSON is logged, and the method
            // returns what was read so far.
            JSONArray stored = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                titles.add(stored.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titles;
    }

    private void save(String key, Vector<String> titles) {
        preferences.edit().putString(key, new JSONArray(titles).toString()).commit();
    }

    public Vector<String> getFavouriteNames(String category) {
        return list("favourites_" + category);
    }

    public void addFavourite(ChannelItem channel, String category) {
        Vector<String> titles = getFavouriteNames(category);
        if (!titles.contains(channel.title)) {
            titles.add(channel.title);
            save("favourites_" + category, titles);
        }
    }

    public void removeFavourite(ChannelItem channel, String category) {
        Vector<String> titles = getFavouriteNames(category);
        // Removing a title that is not in the list still writes the unchanged list back.
        titles.remove(channel.title);
        save("favourites_" + category, titles);
    }

    public Vector<String> getHistory() {
        return list("history");
    }

    public void addToHistory(ChannelItem channel) {
        Vector<String> titles = getHistory();
        // Moving the title to the front keeps one entry per channel: history [A, B, C] plus B
        // becomes [B, A, C].
        titles.remove(channel.title);
        titles.add(0, channel.title);
        save("history", titles);
    }
}
