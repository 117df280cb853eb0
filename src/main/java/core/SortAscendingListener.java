package core;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortAscendingListener extends SortListener {
    public SortAscendingListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_ascending", a, b, c, d);
    }
}
