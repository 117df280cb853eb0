package helpers;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class DescendingSortClickListener extends SortClickListener {
    public DescendingSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_descending", a, b, c, d);
    }
}
