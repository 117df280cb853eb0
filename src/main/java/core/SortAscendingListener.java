/*
 * Gives SortChoiceListener the value stb_sort_ascending under stb_sort_Pref, with
 * MoviesOneActivity.applySort as its action.
 */
package core;

import android.widget.CheckBox;

import app.ui.SortChoiceListener;

import com.lorvirio.obiproplay.MoviesOneActivity;

public final class SortAscendingListener extends SortChoiceListener {
    public SortAscendingListener(MoviesOneActivity activity, CheckBox a, CheckBox b, CheckBox c, CheckBox d) {
        // The lambda captures this activity, so applySort runs on this screen.
        super(activity, "stb_sort_Pref", "stb_sort_ascending", () -> MoviesOneActivity.applySort(activity), a, b, c, d);
    }
}
