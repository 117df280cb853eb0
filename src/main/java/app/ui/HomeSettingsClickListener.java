/*
 * Opens settings on click. It first passes the settings title to HomeActivity.onMenuItemSelected,
 * then starts SettingActivity for a result.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

public final class HomeSettingsClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeSettingsClickListener(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        try {
            activity.onMenuItemSelected(activity.getResources().getString(R.string.title_settings), false);
            Intent settings = new Intent(activity, SettingActivity.class);
            // Request code 7777 identifies this result in HomeActivity's onActivityResult. Any
            // exception is swallowed, so a throw from onMenuItemSelected means settings never
            // opens.
            activity.startActivityForResult(settings, 7777);
        } catch (Exception ignored) {}
    }
}
