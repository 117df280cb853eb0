/*
 * Marks the first of two option images as chosen, with the selected drawable and the "select"
 * content description, and the second as unselected with "not_select". A listener reading the
 * descriptions therefore sees exactly one of the two as selected.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class TwoOptionSelectClickListener implements View.OnClickListener {

    public final ImageView firstOption;
    public final ImageView secondOption;

    public TwoOptionSelectClickListener(ImageView firstOption,
                                        ImageView secondOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public final void onClick(View v) {
        firstOption.setBackgroundResource(R.drawable.retro_select);
        firstOption.setContentDescription("select");
        secondOption.setBackgroundResource(R.drawable.retro_not_select);
        secondOption.setContentDescription("not_select");
    }
}
