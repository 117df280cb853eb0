/*
 * Gives SortChoiceListener the value stb_sort_latest under stb_sort_Pref, with
 * MoviesMobileActivity.applySort as its action.
 */
package common;

import android.widget.CheckBox;

import app.ui.SortChoiceListener;

import com.lorvirio.obiproplay.MoviesMobileActivity;

public final class SortLatestClickListener extends SortChoiceListener {
    public SortLatestClickListener(MoviesMobileActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        // The lambda captures this activity, so applySort runs on this screen.
        super(activity, "stb_sort_Pref", "stb_sort_latest", () -> MoviesMobileActivity.applySort(activity), a, b, c, d);
    }
}
