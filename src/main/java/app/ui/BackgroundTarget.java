package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Background target for a layout. Both d and f fall back to plain black, e applies the delivered
 * drawable, and i does nothing.
 */
public final class BackgroundTarget extends d2.c_2 {

    public final SettingActivity activity;
    public final RelativeLayout layout;

    public BackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void d(Drawable placeholder) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.black));
    }

    @Override
    public final void e(Object o, e2.d transition) {
        // The argument must be a Drawable; any other type throws ClassCastException.
        layout.setBackground((Drawable) o);
    }

    @Override
    public final void f(Drawable errorDrawable) {
        layout.setBackgroundColor(y.a_2.b(activity, R.color.black));
    }

    @Override
    public final void i(Drawable placeholder) {
        /* Empty */
    }
}
