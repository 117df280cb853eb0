/*
 * When the view gains focus, shifts the field styling and the custom keyboard's input from the
 * current-password field to the new-password field. All of these are held on SettingActivity.
 */
package app.ui;

import android.view.View;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

public final class SettingPasswordFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public SettingPasswordFocusListener(SettingActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) { if (hasFocus) {
        activity.currentPasswordField.setBackgroundResource(R.drawable.edit_unfocused);
        activity.newPasswordField.setBackgroundResource(R.drawable.edit_focused);
        activity.keyboard.setInputConnection(activity.newPasswordConnection);
        // Nothing happens when focus is lost.
        activity.keyboard.setCurrentFocusItem("newParentPassword");
    }
    }
}
