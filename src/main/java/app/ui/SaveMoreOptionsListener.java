/*
 * Save button of the more-options dialog: each toggle's content description decides a "yes" or
 * "no" string stored under its key, all in one commit, followed by a toast and the dialog closing.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Saves the seven more-options toggles in row order: "yes" for a selected one, "no" otherwise.
 */
public final class SaveMoreOptionsListener implements View.OnClickListener {
    /**
     * KEYS[i] belongs to options[i], so this order must match the constructor's argument order;
     * both arrays hold seven entries.
     */
    private static final String[] KEYS = {"more_options_manage_drill", "more_options_manage_epg", "more_options_use_format",
            "more_options_use_m3u_format", "use_runtime_movies_111", "use_runtime_series_111", "utf_8_encoding_111"};

    public final SettingActivity activity;
    public final ImageView[] options;
    public final Dialog dialog;

    public SaveMoreOptionsListener(SettingActivity activity, ImageView first, ImageView second, ImageView third, ImageView fourth,
                                   ImageView fifth, ImageView sixth, ImageView encoding, Dialog dialog) {
        this.activity = activity;
        this.options = new ImageView[]{first, second, third, fourth, fifth, sixth, encoding};
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // These toggles go into backgroundPref, the same file HomeBackgroundLoader reads the
        // background index from.
        SharedPreferences.Editor editor = activity.getSharedPreferences("backgroundPref", 0).edit();
        for (int i = 0; i < KEYS.length; i++) {
            // Only "select" saves "yes"; a null description becomes "null" and saves "no".
            // Example: the encoding toggle is options[6] and lands under utf_8_encoding_111.
            editor.putString(KEYS[i], "select".equals(String.valueOf(options[i].getContentDescription())) ? "yes" : "no");
        }
        // One commit writes all seven values together.
        editor.commit();
        Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
