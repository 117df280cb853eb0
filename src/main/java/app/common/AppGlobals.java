/*
 * Keeps process-wide static values: a public application Context that this class never assigns,
 * and the ids of two theme attributes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import com.lorvirio.obiproplay.R;

public final class AppGlobals {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    // Theme attribute resource ids
    public static final int[] themeAttrs = {
            R.attr.appAccentColor,
            R.attr.appPanelColor
    };
}
