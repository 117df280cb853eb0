package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

/**
 * Selects the second of two options
 * Logic:
 *    - Sets first icon to "not_select" state
 *    - Sets second icon to "select" state
 *    - Updates content descriptions accordingly
 */
public final class SelectSecondOptionListener implements View.OnClickListener {
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SelectSecondOptionListener(ImageView firstIcon, ImageView secondIcon) {
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public final void onClick(View view) {
        // This mirrors SelectFirstOptionListener. The description is the state compared later by
        // the save listeners, so keep "select" and "not_select" in step with the drawable.
        this.firstIcon.setBackgroundResource(R.drawable.notselect_large);
        this.firstIcon.setContentDescription("not_select");
        this.secondIcon.setBackgroundResource(R.drawable.select_large);
        this.secondIcon.setContentDescription("select");
    }
}
