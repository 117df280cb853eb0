/*
 * On gaining focus, highlights the third of three texts in colorPrimary and greys the first two,
 * so only one text in the group stands out. Each color is applied with AppUtils.applyTextColor
 * using the given activity. Losing focus does nothing, so the colors remain until another focus
 * change sets them.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

public final class ThreeTextFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public ThreeTextFocusListener(SettingActivity activity,
                                  TextView firstText,
                                  TextView secondText,
                                  TextView thirdText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            AppUtils.applyTextColor(activity, R.color.grey, firstText);
            AppUtils.applyTextColor(activity, R.color.grey, secondText);
            AppUtils.applyTextColor(activity, R.color.colorPrimary, thirdText);

        }
    }
}
