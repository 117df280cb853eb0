package helpers;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class DefaultSortClickListener extends SortClickListener {
    public DefaultSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_default", a, b, c, d);
    }
}
