package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvirio.obiproplay.SettingActivity;

/**
 * Passes the typed keys of a remote or hardware keyboard to the password dialog's on-screen
 * keyboard: characters are written to its field, Del deletes, Enter presses its Enter key.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final SettingActivity activity;

    public DialogKeyListener(SettingActivity activity) { this.activity = activity; }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activity.keyboard.onKeyPressed("Del");
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.keyboard.enterKey.performClick();
            return true;
        }
        int character = event.getUnicodeChar();
        if (character > ' ') {
            activity.keyboard.onKeyPressed(String.valueOf((char) character));
            return true;
        }
        return false;
    }
}
