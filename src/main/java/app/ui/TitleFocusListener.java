package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

/**
 * Changes text color on focus for selection dialog
 * Logic:
 *    - Changes first TextView to white text
 *    - Changes second TextView to the normal secondary text color
 */
public final class TitleFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;

    public TitleFocusListener(SettingActivity activity, TextView firstText, TextView secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Only gaining focus is handled. Losing focus changes nothing, so the colors stay until
     * another listener in the same dialog repaints them.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.netflixwhitecolor, firstText);
            AppUtils.applyTextColor(activity, R.color.secondary_text_normal, secondText);
        }
    }
}
