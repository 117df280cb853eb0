/*
 * Decides the player by checking three icons in a fixed order and taking the first whose content
 * description is "select". Those descriptions are the only state shared with the dialog's
 * selection listeners, which must set them before this click. The value is committed before the
 * delayed confirmation is posted, so the stored choice is in place before the toast claims a new
 * player.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Handles player selection with delayed feedback
 * Logic:
 *    - Saves selected player type to SharedPreferences
 *    - Player types: android, ExoPlayer, VLC
 *    - Shows delayed Toast (500ms)
 *    - Dismisses dialog
 * Storage: "liveandroidplayer1", "liveexoplayer1", "livevlcplayer1"
 */
public final class PlayerSelectClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final ImageView classicIcon;
    public final ImageView exoIcon;
    public final ImageView vlcIcon;
    public final Dialog dialog;

    public PlayerSelectClickListener(SettingActivity activity, ImageView classicIcon, ImageView exoIcon, ImageView vlcIcon,
            Dialog dialog) {
        this.activity = activity;
        this.classicIcon = classicIcon;
        this.exoIcon = exoIcon;
        this.vlcIcon = vlcIcon;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Logs all three descriptions, the exact state that decides the branch below.
            Log.d("SettingActivity", "onClick: " + this.classicIcon.getContentDescription() + " " + this.exoIcon.getContentDescription() + " " + this.vlcIcon.getContentDescription());
            SharedPreferences.Editor editor;
            String str;
            // The order is classic, then Exo, then VLC. If several icons say "select", the
            // earliest wins, and if none does, VLC is stored. A null description on a checked icon
            // throws and is caught, saving nothing.
            if (this.classicIcon.getContentDescription().toString().equals("select")) {
                editor = activity.getSharedPreferences("liveplayerPreferences1", 0).edit();
                str = "liveandroidplayer1";
            } else if (this.exoIcon.getContentDescription().toString().equals("select")) {
                editor = activity.getSharedPreferences("liveplayerPreferences1", 0).edit();
                str = "liveexoplayer1";
            } else {
                editor = activity.getSharedPreferences("liveplayerPreferences1", 0).edit();
                str = "livevlcplayer1";
            }
            // Every branch writes the same key in the same file, so only one player is ever stored
            // and each save replaces the last.
            editor.putString("liveappplayer1", str);
            // commit writes synchronously on this thread before returning.
            editor.commit();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(PlayerSelectClickListener.this.activity, PlayerSelectClickListener.this.activity.getResources().getString(R.string.new_player_toast), Toast.LENGTH_SHORT).show();
                    // The dialog may already be closed during the 500 ms delay.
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
