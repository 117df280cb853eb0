/*
 * Glide target that shows a loaded image as a RelativeLayout's background, and a transparent
 * colour while loading and after a failure. Start and failure both reset to the same colour, so a
 * failed reload removes any image shown before. Clearing leaves the current background in place.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;

public final class PlaceholderBackgroundTargetAlt extends CustomTarget {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public PlaceholderBackgroundTargetAlt(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.defaultTransparentColor));
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast expects the request to load a Drawable; any other resource type throws
        // ClassCastException here.
        Drawable drawable = (Drawable) resource;
        layout.setBackground(drawable);
    }

    @Override
    public final void onLoadFailed(Drawable error) {
        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.defaultTransparentColor));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {}
}
