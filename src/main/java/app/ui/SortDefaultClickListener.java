package app.ui;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

public final class SortDefaultClickListener extends SortClickListener {
    public SortDefaultClickListener(TvSeriesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_default", a, b, c, d);
    }
}
