package core;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortDefaultListener extends SortListener {
    public SortDefaultListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_default", a, b, c, d);
    }
}
