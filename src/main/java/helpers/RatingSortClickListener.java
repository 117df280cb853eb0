package helpers;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class RatingSortClickListener extends SortClickListener {
    public RatingSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_rating", a, b, c, d);
    }
}
