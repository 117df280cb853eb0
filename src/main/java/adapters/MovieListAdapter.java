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

import models.Movie;

/**
 * The movie grid: name, rating and a mark on favourites (FavouritesStore.favouriteIds).
 */
public class MovieListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final Vector<Movie> movies;

    public MovieListAdapter(Context context, int layoutRes, Vector<Movie> movies) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        Movie movie = movies.get(position);
        ((TextView) cell.findViewById(R.id.movie_item_name)).setText(movie.name);
        ((TextView) cell.findViewById(R.id.movie_item_rating)).setText(movie.rating);
        cell.findViewById(R.id.movie_item_favourite).setVisibility(FavouritesStore.favouriteIds.contains(movie.streamId) ? View.VISIBLE : View.GONE);
        return cell;
    }
}
