package core;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortDescendingListener extends SortListener {
    public SortDescendingListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_descending", a, b, c, d);
    }
}
