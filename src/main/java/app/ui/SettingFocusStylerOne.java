/*
 * When the view it listens to gains focus, repaints seven labels through AppUtils.applyTextColor.
 * The sixth gets color_textview and the other six get PrimaryColor.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

import util.AppUtils;

public final class SettingFocusStylerOne implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    /**
     * The labels are fixed at construction in the constructor's argument order, and that order
     * decides which one is set apart.
     */
    public final TextView firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel, seventhLabel;

    public SettingFocusStylerOne(SettingActivity activity, TextView first, TextView second, TextView third,
                                 TextView fourth, TextView fifth, TextView sixth, TextView seventh) {
        this.activity = activity;
        firstLabel = first;
        secondLabel = second;
        thirdLabel = third;
        fourthLabel = fourth;
        fifthLabel = fifth;
        sixthLabel = sixth;
        seventhLabel = seventh;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the colors stay as set until something repaints them.
        if (hasFocus) {
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, firstLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, secondLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, thirdLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, fourthLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, fifthLabel);
            AppUtils.applyTextColor(activity, R.color.color_textview, sixthLabel);
            AppUtils.applyTextColor(activity, R.color.PrimaryColor, seventhLabel);
        }
    }
}
