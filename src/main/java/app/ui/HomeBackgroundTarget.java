package app.ui;

import android.graphics.drawable.Drawable;

import com.lorvirio.obiproplay.R;

/**
 * Puts the loaded Drawable on parent.activity.backgroundLayout, falls back to solid Black in d and
 * f, and leaves it unchanged in i.
 */
public final class HomeBackgroundTarget extends d2.c_2 {

    public final HomeBackgroundLoader parent;

    public HomeBackgroundTarget(HomeBackgroundLoader parent) { this.parent = parent; }

    @Override public void e(Object bitmap, e2.d anim) {
        // Non-Drawable arguments throw ClassCastException.
        parent.activity.backgroundLayout.setBackground((Drawable) bitmap);
    }

    @Override public void d(Drawable errorDrawable) { parent.activity.backgroundLayout.setBackgroundColor(y.a_2.b(parent.activity, R.color.Black)); }

    @Override public void i(Drawable placeholder) {}

    @Override public void f(Drawable placeholder) { parent.activity.backgroundLayout.setBackgroundColor(y.a_2.b(parent.activity, R.color.Black)); }
}
