package com.lorvirio.obiproplay;

import android.app.UiModeManager;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub after activation.
 */
public class HomeActivity extends AppCompatActivity {
    // Whether the screen is laid out for a TV
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
