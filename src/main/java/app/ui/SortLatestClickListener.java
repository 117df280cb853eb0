package app.ui;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

public final class SortLatestClickListener extends SortClickListener {
    public SortLatestClickListener(TvSeriesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_latest", a, b, c, d);
    }
}
