/*
 * Glide target that paints a caller-supplied RelativeLayout. The SettingActivity is used only to
 * resolve R.color.Black through ContextCompat.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;

/**
 * Sets the layout's background to the loaded image, or to solid Black when the load
 * starts or fails.
 */
public final class SettingBackgroundTarget extends CustomTarget {

    public final SettingActivity activity; public final RelativeLayout layout;

    public SettingBackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity; this.layout = layout;
    }

    @Override public void onResourceReady(Object bitmap, Transition anim) {
        // CustomTarget is used raw here, so the resource arrives as Object. The request must load
        // a Drawable, or this cast throws ClassCastException.
        layout.setBackground((Drawable) bitmap);
    }

    /**
     * Resetting to Black at load start keeps an earlier image from staying visible while a new one
     * loads.
     */
    @Override public void onLoadStarted(Drawable placeholder) { layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Black)); }

    @Override public void onLoadCleared(Drawable placeholder) {}

    @Override public void onLoadFailed(Drawable errorDrawable) { layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Black)); }
}
