package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

/**
 * Changes text color on focus for selection dialog
 * Logic:
 *    - Changes first TextView to the normal secondary text color
 *    - Changes second TextView to white text
 */
public final class TitleFocusAltListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;

    public TitleFocusAltListener(SettingActivity activity, TextView firstText, TextView secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * This is TitleFocusListener with the roles swapped. Only focus gain recolors, so the second
     * text stays highlighted until another listener repaints it.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, firstText);
            AppUtils.applyTextColor(activity, R.color.netflixwhitecolor, secondText);
        }
    }
}
