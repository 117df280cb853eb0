/*
 * When the view it listens to gains focus, repaints three labels: the second gets color_textview,
 * and the first and third get PrimaryColor.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

import util.AppUtils;

public final class SettingFocusStylerThree implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    public final TextView firstLabel, secondLabel, thirdLabel;

    public SettingFocusStylerThree(SettingActivity activity, TextView first, TextView second, TextView third) {
        this.activity = activity;
        firstLabel = first;
        secondLabel = second;
        thirdLabel = third;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the colors stay as set until something repaints these
        // labels.
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, firstLabel);
            AppUtils.applyTextColor(activity, R.color.color_textview, secondLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, thirdLabel);
        }
    }
}
