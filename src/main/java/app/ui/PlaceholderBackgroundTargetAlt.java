package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * This behaves like PlaceholderBackgroundTarget: e makes the Drawable the layout background, and d
 * and f reset the transparent color.
 */
public final class PlaceholderBackgroundTargetAlt extends d2.c_2 {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public PlaceholderBackgroundTargetAlt(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void d(Drawable placeholder) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.defaultTransparentColor));
    }

    @Override
    public final void e(Object resource, e2.d transition) {
        // Throws ClassCastException if the resource is not a Drawable.
        Drawable drawable = (Drawable) resource;
        layout.setBackground(drawable);
    }

    @Override
    public final void f(Drawable error) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.defaultTransparentColor));
    }

    /**
     * Does nothing, so the background stays as it is.
     */
    @Override
    public final void i(Drawable placeholder) {}
}
