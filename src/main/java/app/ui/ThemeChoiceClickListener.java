/*
 * Saves the home screen style chosen in a dialog. A toggle ImageView whose content description is
 * "select" stores "ltt_set_modern" under "ltt_key" in "ltt_pref_file", and any other description
 * stores "ltt_set_normal". The write is committed synchronously, then after 500 ms a long toast
 * confirms it and the dialog closes if still open.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public final class ThemeChoiceClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final ImageView toggle;
    public final Dialog dialog;

    public ThemeChoiceClickListener(HomeActivity activity,
                                    ImageView toggle,
                                    Dialog dialog) {
        this.activity = activity;
        this.toggle = toggle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            SharedPreferences.Editor edit;
            // A toggle with no content description throws here, and the catch skips both the save
            // and the toast.
            if (toggle.getContentDescription().toString().equals("select"))
                edit = activity.getSharedPreferences("ltt_pref_file", 0).edit();
            else
                edit = activity.getSharedPreferences("ltt_pref_file", 0).edit();

            edit.putString("ltt_key", (toggle.getContentDescription().toString().equals("select")) ? "ltt_set_modern" : "ltt_set_normal");
            edit.commit();

            // The delay runs on the calling thread's looper, the UI thread for a click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getResources().getString(R.string.home_style_saved), Toast.LENGTH_LONG).show();

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
