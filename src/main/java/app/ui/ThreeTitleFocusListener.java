package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

/**
 * Changes text color for three-item selection dialog
 * Logic:
 *    - First text: white
 *    - Second text: normal secondary text color
 *    - Third text: normal secondary text color
 */
public final class ThreeTitleFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public ThreeTitleFocusListener(SettingActivity activity, TextView firstText, TextView secondText, TextView thirdText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * Highlights the first text and resets the other two. Only focus gain is handled, so the
     * colors stay until another listener in the dialog runs.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.netflixwhitecolor, firstText);
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, secondText);
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, thirdText);
        }
    }
}
