/*
 * Saves which of three player options is chosen when a confirm button is clicked. It checks the
 * options' content descriptions in order, and the first one equal to "select" decides the value
 * written under "appplayer" in the "playerPreferences" file. After a synchronous commit, it waits
 * 500 ms, then shows a confirmation toast and dismisses the dialog. The option-select listeners
 * set these descriptions to "select" or "not_select".
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.SettingActivity;
import com.lorvirio.obiproplay.R;

public final class PlayerChoiceClickListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final ImageView firstOption;
    public final ImageView secondOption;
    public final ImageView thirdOption;
    public final Dialog dialog;

    public PlayerChoiceClickListener(SettingActivity activity,
                                     ImageView firstOption,
                                     ImageView secondOption,
                                     ImageView thirdOption,
                                     Dialog dialog) {
        this.activity = activity;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // String concatenation prints a null description as "null", but a null reaching a
            // toString call below throws, and the catch then skips the save.
            Log.d("SettingActivity", "onClick: " + firstOption.getContentDescription() + " " + secondOption.getContentDescription() + " " + thirdOption.getContentDescription());

            String player;
            SharedPreferences.Editor edit;
            // The options are checked first, second, third: if none is "select", "vodvlcplayer" is
            // saved by default, and if several are, the earliest wins.
            if (firstOption.getContentDescription().toString().equals("select")) {
                player = "vodijkplayer";
                edit = activity.getSharedPreferences("playerPreferences", 0).edit();
            } else if (secondOption.getContentDescription().toString().equals("select")) {
                player = "vodexoplayer";
                edit = activity.getSharedPreferences("playerPreferences", 0).edit();
            } else {
                player = "vodvlcplayer";
                edit = activity.getSharedPreferences("playerPreferences", 0).edit();
            }

            edit.putString("appplayer", player);
            edit.commit();

            // Handler() binds to the current thread's looper, so this must run on a thread that
            // has one, such as the UI thread handling the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getResources().getString(R.string.vod_player_saved), Toast.LENGTH_SHORT).show();

                    // Skips the dismiss if the dialog already closed during the delay.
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
