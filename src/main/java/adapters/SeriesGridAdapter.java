/*
 * Adapts SeriesInfo to the catalogue grid, giving its name and rating and using seriesId as the id
 * checked against FavouritesStore.favouriteIds.
 */
package adapters;

import android.content.Context;

import java.util.Vector;

import models.SeriesInfo;

/**
 * The series grid.
 */
public class SeriesGridAdapter extends CatalogueGridAdapter<SeriesInfo> {
    public SeriesGridAdapter(Context context, int layoutRes, Vector<SeriesInfo> series) {
        super(context, layoutRes, series);
    }

    @Override
    public String name(SeriesInfo series) {
        return series.name;
    }

    @Override
    public String rating(SeriesInfo series) {
        return series.rating;
    }

    @Override
    public String id(SeriesInfo series) {
        return series.seriesId;
    }
}
