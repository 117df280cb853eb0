/*
 * Handles a D-pad left press by reading and changing the TV player activity's public fields
 * directly. With no channels listed it slides the side panel in, focuses the category list at the
 * stored category position and keeps the info overlay up. With channels it only moves focus into
 * the channel list. It returns false in every case, so the event is never consumed and the view's
 * own handling still runs.
 */
package app.tvplayer;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvirio.obiproplay.OldLiveTv.OExoTvPlayerActivity;
import com.lorvirio.obiproplay.R;

public final class SidePanelKeyListener implements View.OnKeyListener {
    public final OExoTvPlayerActivity activity;

    // On DPAD left: shows the side panel when the list is empty, otherwise focuses the list.
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events act; the matching ACTION_UP passes through untouched.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (this.activity.channelList.getCount() == 0) {
                    this.activity.sidePanel.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.slide_in_panel);
                    this.activity.sidePanel.startAnimation(animation);
                    this.activity.categoryList.requestFocus();
                    this.activity.categoryList.setSelection(this.activity.selectedCategoryPosition);
                    if (this.activity.infoOverlay.getVisibility() == View.VISIBLE) {
                        this.activity.lastKeyTime = SystemClock.uptimeMillis();
                    } else {
                        this.activity.overlayHidden = false;
                        (new Handler()).postDelayed(this.activity.overlayTimer, 100L);
                        this.activity.lastKeyTime = SystemClock.uptimeMillis();
                        this.activity.infoOverlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.activity.channelList.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public SidePanelKeyListener(OExoTvPlayerActivity activity) {
        this.activity = activity;
    }
}
