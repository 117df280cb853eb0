/*
 * Latest series sort choice: a click stores stb_series_sort_latest under
 * stb_series_sort_Pref_name, unchecks the four given boxes, then runs applySort.
 */
package app.ui;

import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

public final class SortLatestClickListener extends SortChoiceListener {
    public SortLatestClickListener(TvSeriesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_Pref", "stb_series_sort_latest", () -> TvSeriesMobileActivity.applySort(activity), a, b, c, d);
    }
}
