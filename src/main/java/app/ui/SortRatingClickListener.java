/*
 * Rating series sort choice: a click stores stb_series_sort_rating under
 * stb_series_sort_Pref_name, unchecks the four given boxes, then runs applySort.
 */
package app.ui;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

public final class SortRatingClickListener extends SortChoiceListener {
    public SortRatingClickListener(TvSeriesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_Pref", "stb_series_sort_rating", () -> TvSeriesMobileActivity.applySort(activity), a, b, c, d);
    }
}
