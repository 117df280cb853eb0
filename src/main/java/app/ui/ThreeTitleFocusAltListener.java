/*
 * On gaining focus, shows the second of three titles in white and the other two in the normal
 * secondary colour.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

public final class ThreeTitleFocusAltListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public ThreeTitleFocusAltListener(SettingActivity activity, TextView firstText, TextView secondText, TextView thirdText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only a gain of focus recolours; when focus leaves, the colours stay as set until another
        // such listener gains focus.
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, firstText);
            AppUtils.applyTextColor(activity, R.color.netflixwhitecolor, secondText);
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, thirdText);
        }
    }
}
