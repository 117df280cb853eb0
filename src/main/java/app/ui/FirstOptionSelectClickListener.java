/*
 * Marks the first of three option images as chosen by giving it the selected drawable and the
 * "select" content description, and resets the other two to the unselected drawable and
 * "not_select". Save listeners such as PlayerChoiceClickListener read the description, so the
 * background and the description change together to keep what is shown in step with what gets
 * saved.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class FirstOptionSelectClickListener implements View.OnClickListener {

    public final ImageView firstOption;
    public final ImageView secondOption;
    public final ImageView thirdOption;

    public FirstOptionSelectClickListener(ImageView firstOption,
                                          ImageView secondOption,
                                          ImageView thirdOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }

    @Override
    public final void onClick(View v) {
        firstOption.setBackgroundResource(R.drawable.retro_select);
        firstOption.setContentDescription("select");
        secondOption.setBackgroundResource(R.drawable.retro_not_select);
        secondOption.setContentDescription("not_select");
        thirdOption.setBackgroundResource(R.drawable.retro_not_select);
        thirdOption.setContentDescription("not_select");
    }
}
