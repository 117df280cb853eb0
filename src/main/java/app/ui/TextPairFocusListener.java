/*
 * When its view gains focus, colors the first text in colorPrimary and the second in grey, so the
 * focused item of a pair stands out. Losing focus changes nothing, so the colors stay until
 * another focus change sets them.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;
import util.AppUtils;

public final class TextPairFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    public final TextView firstText;
    public final TextView secondText;

    public TextPairFocusListener(SettingActivity activity,
                                 TextView firstText,
                                 TextView secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            AppUtils.applyTextColor(activity, R.color.colorPrimary, firstText);
            AppUtils.applyTextColor(activity, R.color.grey, secondText);

        }
    }
}
