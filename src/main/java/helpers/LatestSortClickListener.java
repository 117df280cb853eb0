package helpers;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class LatestSortClickListener extends SortClickListener {
    public LatestSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_latest", a, b, c, d);
    }
}
