/*
 * On click, marks the first ImageView unselected and the second selected. For each it sets both
 * the background and a content description holding the state, "not_select" or "select".
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

/**
 * Selects the second of two options (the mirror of TwoOptionSelectClickListener).
 */
public final class AutoBootNoClickListener implements View.OnClickListener {

    public final ImageView firstOption;
    public final ImageView secondOption;

    public AutoBootNoClickListener(ImageView firstOption, ImageView secondOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public final void onClick(View v) {
        firstOption.setBackgroundResource(R.drawable.retro_not_select);
        firstOption.setContentDescription("not_select");
        secondOption.setBackgroundResource(R.drawable.retro_select);
        secondOption.setContentDescription("select");
    }
}
