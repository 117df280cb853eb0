package helpers;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class AscendingSortClickListener extends SortClickListener {
    public AscendingSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_ascending", a, b, c, d);
    }
}
