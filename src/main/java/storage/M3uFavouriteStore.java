package storage;

import android.content.Context;

import java.util.Vector;

/**
 * The M3U playlist's favourite channels, by key (server URL + channel name).
 */
public class M3uFavouriteStore extends FavouritesManager {
    public M3uFavouriteStore(Context context) {
        super(context, "m3u_favourites");
    }

    public Vector<String> getFavourites() {
        return getAll();
    }

    public void addFavourite(String key) {
        add(key);
    }

    public void removeFavourite(String key) {
        remove(key);
    }
}
