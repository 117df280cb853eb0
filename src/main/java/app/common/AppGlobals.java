package app.common;

import com.lorvirio.obiproplay.R;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppGlobals {
    /**
     * This is a static Context, so lint's leak warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    // Theme attribute resource ids
    public static final int[] themeAttrs = {
            R.attr.appAccentColor,
            R.attr.appPanelColor
    };
}
