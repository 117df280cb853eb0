package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;

/**
 * Image target that shows the loaded image as background of a RelativeLayout
 *    - Sets image as background of RelativeLayout
 *    - Falls back to the default transparent color otherwise
 */
public final class PlaceholderBackgroundTarget extends CustomTarget {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public PlaceholderBackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * onLoadStarted and onLoadFailed both reset the same transparent color, so any image set
     * earlier by onResourceReady is replaced.
     */
    @Override
    public final void onLoadStarted(Drawable drawable) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.defaultTransparentColor));
    }

    /**
     * The cast throws ClassCastException if anything other than a Drawable arrives here.
     */
    @Override
    public final void onResourceReady(Object drawable, Transition transition) {
        this.layout.setBackground((Drawable)drawable);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.defaultTransparentColor));
    }

    /**
     * Does nothing, so the current background stays as it is.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
