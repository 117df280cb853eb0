/*
 * The reverse of the pair focus listener: on gaining focus it greys the first text and colors the
 * second in colorPrimary, so one text of the pair stays highlighted. Losing focus leaves both
 * colors as they are.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

public final class TextPairSecondFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;

    public TextPairSecondFocusListener(SettingActivity activity,
                                       TextView firstText,
                                       TextView secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            AppUtils.applyTextColor(activity, R.color.grey, firstText);
            AppUtils.applyTextColor(activity, R.color.colorPrimary, secondText);

        }
    }
}
