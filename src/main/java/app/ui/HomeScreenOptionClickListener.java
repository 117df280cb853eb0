/*
 * Saves which home-screen layout the user picked in a dialog, then confirms the change and closes
 * the dialog after a short delay. The choice is read from the classic icon's content description,
 * which the select-option listeners set to "select" or "not_select", so one of them must have run
 * before this click. The preference is written synchronously, and only then are the toast and
 * dismiss posted on a Handler.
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

public final class HomeScreenOptionClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ImageView classicIcon;
    public final Dialog dialog;

    public HomeScreenOptionClickListener(HomeActivity activity, ImageView classicIcon, Dialog dialog) {
        this.activity = activity;
        this.classicIcon = classicIcon;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            SharedPreferences.Editor editor;
            String value;
            // Any description other than exactly "select", including "not_select", stores the
            // normal layout. A null description throws here and is caught below, so nothing is
            // saved.
            if (classicIcon.getContentDescription().toString().equals("select")) {
                editor = activity.getSharedPreferences("LiveScreenPreferences", 0).edit();
                value = "Livescreenclassic";
            } else {
                editor = activity.getSharedPreferences("LiveScreenPreferences", 0).edit();
                value = "Livescreennormal";
            }
            editor.putString("Livemainscreen", value);
            editor.commit();

            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.new_screen_toast),
                            Toast.LENGTH_SHORT).show();
                    // The dialog may have been closed during the 500 ms wait.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
