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

import models.SeriesInfo;

/**
 * The series grid: name, rating and a mark on favourites (FavouritesStore.favouriteIds).
 */
public class SeriesGridAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final Vector<SeriesInfo> series;

    public SeriesGridAdapter(Context context, int layoutRes, Vector<SeriesInfo> series) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.series = series;
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        SeriesInfo item = series.get(position);
        ((TextView) cell.findViewById(R.id.movie_item_name)).setText(item.name);
        ((TextView) cell.findViewById(R.id.movie_item_rating)).setText(item.rating);
        cell.findViewById(R.id.movie_item_favourite).setVisibility(FavouritesStore.favouriteIds.contains(item.seriesId) ? View.VISIBLE : View.GONE);
        return cell;
    }
}
