package app.ui;

import android.view.View;

import com.lorvirio.obiproplay.SettingActivity;

/**
 * Focus on the current password field sends the keyboard's input there.
 */
public final class CurrentPasswordFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public CurrentPasswordFocusListener(SettingActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.switchToCurrentPassword();
        }
    }
}
