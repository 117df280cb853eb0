/*
 * Marks the first of two icons as chosen and the second as not, changing both background and
 * content description. The description is the state that click listeners such as
 * HomeScreenOptionClickListener compare with "select", so both icons must change together.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class SelectFirstOptionAlt2Listener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectFirstOptionAlt2Listener(ImageView firstIcon, ImageView secondIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        this.firstIcon.setBackgroundResource(R.drawable.select_large);
        this.firstIcon.setContentDescription("select");
        this.secondIcon.setBackgroundResource(R.drawable.notselect_large);
        this.secondIcon.setContentDescription("not_select");
    }
}
