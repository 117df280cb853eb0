/*
 * Marks the second of three option images as chosen, giving it the selected drawable and the
 * "select" content description, while the first and third get the unselected drawable and
 * "not_select". Save listeners read the description, so both change together and the saved choice
 * matches what the user sees; exactly one of the three ends up marked.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class SecondOptionSelectClickListener implements View.OnClickListener {

    public final ImageView firstOption;
    public final ImageView secondOption;
    public final ImageView thirdOption;

    public SecondOptionSelectClickListener(ImageView firstOption,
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
        secondOption.setBackgroundResource(R.drawable.retro_select);
        secondOption.setContentDescription("select");
        thirdOption.setBackgroundResource(R.drawable.retro_not_select);
        thirdOption.setContentDescription("not_select");
    }
}
