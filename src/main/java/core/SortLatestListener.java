package core;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortLatestListener extends SortListener {
    public SortLatestListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_latest", a, b, c, d);
    }
}
