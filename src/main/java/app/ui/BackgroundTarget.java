/*
 * Acts as the Glide target that owns the background of one RelativeLayout, resolving the black
 * fallback color through the given activity on each call rather than caching it.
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
 * Background target for a layout. Both onLoadStarted and onLoadFailed fall back to plain black,
 * onResourceReady applies the delivered drawable, and onLoadCleared does nothing.
 */
public final class BackgroundTarget extends CustomTarget {

    /**
     * Used only as the Context for resolving R.color.black when a load starts or fails.
     */
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public BackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
    }

    @Override
    public final void onResourceReady(Object o, Transition transition) {
        // The target is raw, so Glide hands over an Object; the cast requires the request to load
        // a Drawable, and any other resource type throws ClassCastException.
        layout.setBackground((Drawable) o);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        /* Empty */
    }
}
