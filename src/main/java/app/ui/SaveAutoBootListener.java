/*
 * Save button of the start-on-boot dialog: the first option's content description decides yes or
 * no, which is committed to preferences before a toast confirms and the dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Saves the start-on-boot choice: "setyes" when the first option is selected, else "setno".
 */
public final class SaveAutoBootListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final ImageView firstOption;
    public final Dialog dialog;

    public SaveAutoBootListener(SettingActivity activity, ImageView firstOption, Dialog dialog) {
        this.activity = activity;
        this.firstOption = firstOption;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // String.valueOf turns a null description into "null", so an unset description saves
        // "setno".
        boolean yes = "select".equals(String.valueOf(firstOption.getContentDescription()));
        activity.getSharedPreferences("setautobootoption", 0).edit().putString("currentbootornot", yes ? "setyes" : "setno").commit();
        Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
        // Dismissed only after commit has returned, so the choice is already stored.
        dialog.dismiss();
    }
}
