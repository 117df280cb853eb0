package storage;

import android.content.Context;

import java.util.Vector;

/**
 * The recently opened keys (server URL + id), the newest last.
 */
public class FavoritesStore extends FavouritesManager {
    public FavoritesStore(Context context) {
        super(context, "recent");
    }

    @Override
    public void add(String key) {
        Vector<String> keys = getAll();
        keys.remove(key);
        keys.add(key);
        save(keys);
    }
}
