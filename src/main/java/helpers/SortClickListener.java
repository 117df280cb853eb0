package helpers;

import android.view.View;
import android.widget.CheckBox;

import com.lorvirio.obiproplay.TvSeriesOneActivity;

/**
 * A series sort choice: saves stb_series_sort_Pref_name, unchecks the other choices and sorts
 * the grid.
 */
public class SortClickListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final String mode;
    public final CheckBox[] others;

    public SortClickListener(TvSeriesOneActivity activity, String mode, CheckBox... others) {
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
        TvSeriesOneActivity.applySort(activity);
    }
}
