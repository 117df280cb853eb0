/*
 * Marks the third of three option images as chosen with the selected drawable and the "select"
 * content description, and resets the first two to the unselected drawable and "not_select". A
 * confirm listener that checks the descriptions in order, as PlayerChoiceClickListener does, finds
 * no earlier "select" and saves the third option.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class ThirdOptionSelectClickListener implements View.OnClickListener {

    public final ImageView firstOption;
    public final ImageView secondOption;
    public final ImageView thirdOption;

    public ThirdOptionSelectClickListener(ImageView firstOption,
                                          ImageView secondOption,
                                          ImageView thirdOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }

    @Override
    public final void onClick(View v) {
        firstOption.setBackgroundResource(R.drawable.retro_not_select);
        firstOption.setContentDescription("not_select");
        secondOption.setBackgroundResource(R.drawable.retro_not_select);
        secondOption.setContentDescription("not_select");
        thirdOption.setBackgroundResource(R.drawable.retro_select);
        thirdOption.setContentDescription("select");
    }
}
