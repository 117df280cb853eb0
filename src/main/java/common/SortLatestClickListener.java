package common;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortLatestClickListener extends SortClickListener {
    public SortLatestClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_latest", a, b, c, d);
    }
}
