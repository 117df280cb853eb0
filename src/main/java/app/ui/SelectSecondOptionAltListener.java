/*
 * Selects the second of two icons: the first gets the "not_select" background and description, and
 * the second gets "select". The description, not the drawable, is what saving listeners read, so
 * both are updated on each click.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class SelectSecondOptionAltListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectSecondOptionAltListener(ImageView firstIcon, ImageView secondIcon) {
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
