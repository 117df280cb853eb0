package common;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortRatingClickListener extends SortClickListener {
    public SortRatingClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_rating", a, b, c, d);
    }
}
