/*
 * Gives SortChoiceListener the series sort preference name, the descending key and a callback to
 * applySort, along with the four other checkboxes.
 */
package helpers;

import android.widget.CheckBox;

import app.ui.SortChoiceListener;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

public final class DescendingSortClickListener extends SortChoiceListener {
    public DescendingSortClickListener(TvSeriesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        super(activity, "stb_series_sort_Pref", "stb_series_sort_descending", () -> TvSeriesOneActivity.applySort(activity), a, b, c, d);
    }
}
