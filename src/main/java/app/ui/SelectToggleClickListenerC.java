package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.R;

/**
 * The content description holds the toggle state. "select" flips to "not_select" with bgcircle;
 * any other value becomes "select" with ic_check2.
 */
public final class SelectToggleClickListenerC implements View.OnClickListener {

    public final ImageView icon;

    public SelectToggleClickListenerC(ImageView imageView) { icon = imageView; }

    @Override
    public void onClick(View view) {
        if (icon.getContentDescription().toString().equals("select")) {
            icon.setBackgroundResource(R.drawable.bgcircle);
            icon.setContentDescription("not_select");
        } else {
            icon.setBackgroundResource(R.drawable.ic_check2);
            icon.setContentDescription("select");
        }
    }
}
