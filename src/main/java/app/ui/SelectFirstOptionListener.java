package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

/**
 * Selects the first of two options
 * Logic:
 *    - Sets first icon to "select" state
 *    - Sets second icon to "not_select" state
 *    - Updates content descriptions accordingly
 */
public final class SelectFirstOptionListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectFirstOptionListener(ImageView firstIcon, ImageView secondIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        // The content description doubles as the selection state that listeners such as
        // PlayerSelectClickListener read. It must stay exactly "select" or "not_select" and change
        // together with the icon.
        this.firstIcon.setBackgroundResource(R.drawable.select_large);
        this.firstIcon.setContentDescription("select");
        this.secondIcon.setBackgroundResource(R.drawable.notselect_large);
        this.secondIcon.setContentDescription("not_select");
    }
}
