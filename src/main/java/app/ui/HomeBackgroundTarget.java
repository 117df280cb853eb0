package app.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.lorvirio.obiproplay.R;

/**
 * Puts the loaded Drawable on parent.activity.backgroundLayout, falls back to solid Black when the
 * load starts or fails, and leaves it unchanged when the load is cleared.
 */
public final class HomeBackgroundTarget extends CustomTarget {

    public final HomeBackgroundLoader parent;

    public HomeBackgroundTarget(HomeBackgroundLoader parent) { this.parent = parent; }

    @Override public void onResourceReady(Object bitmap, Transition anim) {
        // Non-Drawable arguments throw ClassCastException.
        parent.activity.backgroundLayout.setBackground((Drawable) bitmap);
    }

    @Override public void onLoadStarted(Drawable placeholder) { parent.activity.backgroundLayout.setBackgroundColor(ContextCompat.getColor(parent.activity, R.color.Black)); }

    @Override public void onLoadCleared(Drawable placeholder) {}

    @Override public void onLoadFailed(Drawable errorDrawable) { parent.activity.backgroundLayout.setBackgroundColor(ContextCompat.getColor(parent.activity, R.color.Black)); }
}
