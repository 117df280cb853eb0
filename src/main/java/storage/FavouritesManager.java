/*
 * Keeps an ordered list of string keys as a single JSON array under "keys" in a SharedPreferences
 * file. The file name comes from the subclass, or is "favourites" by default. Every call reads the
 * whole array, changes it in memory and writes it back with a synchronous commit.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.Vector;

/**
 * The favourite keys (server URL + id), in the order they were added.
 */
public class FavouritesManager {
    private final SharedPreferences preferences;

    public FavouritesManager(Context context) {
        this(context, "favourites");
    }

    protected FavouritesManager(Context context, String file) {
        preferences = context.getSharedPreferences(file, 0);
    }

    public Vector<String> getAll() {
        Vector<String> keys = new Vector<>();
        try {
            // A missing entry reads as an empty array; unreadable JSON is logged, and the method
            // returns whatever was read before the failure.
            JSONArray stored = new JSONArray(preferences.getString("keys", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                keys.add(stored.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    public void add(String key) {
        Vector<String> keys = getAll();
        // A key already in the list is skipped, and nothing is written.
        if (!keys.contains(key)) {
            keys.add(key);
            save(keys);
        }
    }

    public void remove(String key) {
        Vector<String> keys = getAll();
        keys.remove(key);
        save(keys);
    }

    protected final void save(Vector<String> keys) {
        preferences.edit().putString("keys", new JSONArray(keys).toString()).commit();
    }
}
