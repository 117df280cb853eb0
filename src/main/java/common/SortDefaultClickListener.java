package common;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortDefaultClickListener extends SortClickListener {
    public SortDefaultClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_default", a, b, c, d);
    }
}
