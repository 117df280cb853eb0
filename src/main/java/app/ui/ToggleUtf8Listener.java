/*
 * Click handler that flips a toggle icon, keeping the content description the save listener reads
 * in step with the drawable shown.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

/**
 * Flips the UTF-8 encoding toggle between "select" and "not_select".
 */
public final class ToggleUtf8Listener implements View.OnClickListener {

    public final ImageView icon;

    public ToggleUtf8Listener(ImageView imageView) { icon = imageView; }

    @Override
    public void onClick(View view) {
        // Any description other than "select", such as "not_select", counts as unselected and
        // flips to selected.
        boolean selected = icon.getContentDescription().toString().equals("select");
        icon.setBackgroundResource(selected ? R.drawable.bgcircle : R.drawable.ic_check2);
        icon.setContentDescription(selected ? "not_select" : "select");
    }
}
