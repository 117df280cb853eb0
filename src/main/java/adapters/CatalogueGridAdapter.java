/*
 * Binds a vector of catalogue items into grid cells; subclasses supply each item's name, rating
 * and id through three abstract accessors. getView reuses or inflates a cell and fills both texts.
 * It shows the favourite mark only when the item's id is in FavouritesStore.favouriteIds.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.R;

import java.util.Vector;

/**
 * A grid of the catalogue's movies or series: name, rating and a mark on favourites
 * (FavouritesStore.favouriteIds).
 */
public abstract class CatalogueGridAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * The vector is held by reference and read live by getCount and getView, so changes to it
     * appear once the grid rebinds.
     */
    private final Vector<T> items;

    public CatalogueGridAdapter(Context context, int layoutRes, Vector<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public abstract String name(T item);

    public abstract String rating(T item);

    public abstract String id(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        T item = items.get(position);
        ((TextView) cell.findViewById(R.id.movie_item_name)).setText(name(item));
        ((TextView) cell.findViewById(R.id.movie_item_rating)).setText(rating(item));
        // Visibility is set both ways on each bind, so a recycled cell never keeps another item's
        // mark; GONE also removes its space.
        cell.findViewById(R.id.movie_item_favourite).setVisibility(FavouritesStore.favouriteIds.contains(id(item)) ? View.VISIBLE : View.GONE);
        return cell;
    }
}
