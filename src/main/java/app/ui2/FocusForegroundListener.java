/*
 * Swaps a card's foreground drawable when its focus changes. A focused card gets the TV or the
 * mobile focus drawable, and an unfocused card gets none. Mode and context are read from the
 * presenter on every call, so a change to its uiModeManager or layoutMode takes effect at the next
 * focus change.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.leanback.widget.ImageCardView;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Same focus behaviour as the listener CardPresenter2 builds inline, reading mode and context from
 * a CardPresenter2. Keep both in step.
 */
public final class FocusForegroundListener implements View.OnFocusChangeListener {
    public final CardPresenter2 presenter;
    public final ImageCardView cardView;

    public FocusForegroundListener(CardPresenter2 presenter, ImageCardView cardView)
    {
        this.presenter = presenter;
        this.cardView = cardView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            if (HomeActivity.isTvDevice(presenter.uiModeManager, presenter.layoutMode)) {
                this.cardView.setForeground(this.presenter.context.getDrawable(R.drawable.card_focus_tv));
            } else {
                boolean compact = this.presenter.compact;
                this.cardView.setForeground(this.presenter.context.getDrawable(R.drawable.card_focus_mobile));
            }
        } else {
            // Null removes the focus drawable, whichever mode set it.
            this.cardView.setForeground((Drawable) null);
        }
    }
}
