package app.ui;

import android.view.View;
import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesMobileActivity;

/**
 * A series sort choice on phones: saves stb_series_sort_Pref_name, unchecks the other choices
 * and sorts the grid.
 */
public class SortClickListener implements View.OnClickListener {
    public final TvSeriesMobileActivity activity;
    public final String mode;
    public final CheckBox[] others;

    public SortClickListener(TvSeriesMobileActivity activity, String mode, CheckBox... others) {
        this.activity = activity;
        this.mode = mode;
        this.others = others;
    }

    @Override
    public final void onClick(View view) {
        activity.getSharedPreferences("stb_series_sort_Pref", 0).edit().putString("stb_series_sort_Pref_name", mode).commit();
        for (CheckBox other : others) {
            other.setChecked(false);
        }
        TvSeriesMobileActivity.applySort(activity);
    }
}
