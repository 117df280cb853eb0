/*
 * Selects the first of two icons: it gets the large "select" background and description, and the
 * second gets the "not_select" pair. Listeners that save a choice read these descriptions, so
 * background and description must stay in step.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

public final class SelectFirstOptionAltListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectFirstOptionAltListener(ImageView firstIcon, ImageView secondIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        firstIcon.setBackgroundResource(R.drawable.select_large);
        firstIcon.setContentDescription("select");
        secondIcon.setBackgroundResource(R.drawable.notselect_large);
        secondIcon.setContentDescription("not_select");
    }
}
