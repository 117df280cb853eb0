/*
 * Animates activity.secondTile whenever the view this listener is attached to changes focus.
 * Gaining focus plays fade_out_anim_A, and losing it plays fade_in_anim_A.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public final class HomeFocusAnimationListenerB implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public HomeFocusAnimationListenerB(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A fresh Animation is loaded on every change, and startAnimation replaces any
            // animation still running on the tile.
            Animation anim_A = AnimationUtils.loadAnimation(activity, R.anim.fade_out_anim_A);
            activity.secondTile.startAnimation(anim_A);
        }

        if (!hasFocus) {
            Animation anim_B = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim_A);
            activity.secondTile.startAnimation(anim_B);
        }
    }
}
