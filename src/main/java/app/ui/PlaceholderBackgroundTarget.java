package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Image target that shows the loaded image as background of a RelativeLayout
 *    - Sets image as background of RelativeLayout
 *    - Falls back to the default transparent color otherwise
 */
public final class PlaceholderBackgroundTarget extends d2.c_2 {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public PlaceholderBackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * d and f both reset the same transparent color, so any image set earlier by e is replaced.
     */
    @Override
    public final void d(Drawable drawable) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.defaultTransparentColor));
    }

    /**
     * The cast throws ClassCastException if anything other than a Drawable arrives here.
     */
    @Override
    public final void e(Object drawable, e2.d transition) {
        this.layout.setBackground((Drawable)drawable);
    }

    @Override
    public final void f(Drawable drawable) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.defaultTransparentColor));
    }

    /**
     * Does nothing, so the current background stays as it is.
     */
    @Override
    public final void i(Drawable drawable) {
    }
}
