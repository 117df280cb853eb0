package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

/**
 * Sets the layout's background to the loaded image, or to solid Black in d and f.
 */
public final class SettingBackgroundTarget extends d2.c_2 {

    public final SettingActivity activity; public final RelativeLayout layout;

    public SettingBackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity; this.layout = layout;
    }

    @Override public void e(Object bitmap, e2.d anim) {
        // The argument is cast to Drawable, so any other type throws ClassCastException.
        layout.setBackground((Drawable) bitmap);
    }

    @Override public void d(Drawable errorDrawable) { layout.setBackgroundColor(y.a_2.b(activity, R.color.Black)); }

    /**
     * Leaves the current background as it is.
     */
    @Override public void i(Drawable placeholder) {}

    @Override public void f(Drawable placeholder) { layout.setBackgroundColor(y.a_2.b(activity, R.color.Black)); }
}
