package common;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortDescendingClickListener extends SortClickListener {
    public SortDescendingClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_descending", a, b, c, d);
    }
}
