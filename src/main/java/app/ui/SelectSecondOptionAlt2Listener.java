/*
 * Marks the second of two icons as chosen and the first as not, setting both background and
 * content description. Saving listeners compare the description with "select", so only one icon
 * should carry that value at a time.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class SelectSecondOptionAlt2Listener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectSecondOptionAlt2Listener(ImageView firstIcon, ImageView secondIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        this.firstIcon.setBackgroundResource(R.drawable.notselect_large);
        this.firstIcon.setContentDescription("not_select");
        this.secondIcon.setBackgroundResource(R.drawable.select_large);
        this.secondIcon.setContentDescription("select");
    }
}
