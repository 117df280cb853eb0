package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A sort choice of a browser: saves the mode in its preference, unchecks the other choices and
 * sorts the browser's grid.
 */
public class SortChoiceListener implements View.OnClickListener {
    public final Context context;
    public final String preferences;
    public final String mode;
    public final Runnable sort;
    public final CheckBox[] others;

    public SortChoiceListener(Context context, String preferences, String mode, Runnable sort, CheckBox... others) {
        this.context = context;
        this.preferences = preferences;
        this.mode = mode;
        this.sort = sort;
        this.others = others;
    }

    @Override
    public final void onClick(View view) {
        context.getSharedPreferences(preferences, 0).edit().putString(preferences + "_name", mode).commit();
        for (CheckBox other : others) {
            other.setChecked(false);
        }
        sort.run();
    }
}
