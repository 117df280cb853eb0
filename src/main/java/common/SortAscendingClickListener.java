package common;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortAscendingClickListener extends SortClickListener {
    public SortAscendingClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_ascending", a, b, c, d);
    }
}
