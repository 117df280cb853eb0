package core;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortRatingListener extends SortListener {
    public SortRatingListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_sort_rating", a, b, c, d);
    }
}
