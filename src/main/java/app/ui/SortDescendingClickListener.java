package app.ui;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

public final class SortDescendingClickListener extends SortClickListener {
    public SortDescendingClickListener(TvSeriesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_descending", a, b, c, d);
    }
}
