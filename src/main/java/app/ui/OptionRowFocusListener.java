package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

import util.AppUtils;

/**
 * Highlights the label of one row of the more-options dialog (row counts from 0) when that row
 * gains focus; the other labels get the normal colour.
 */
public final class OptionRowFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;
    public final int row;
    public final TextView[] labels;

    public OptionRowFocusListener(SettingActivity activity, int row, TextView... labels) {
        this.activity = activity;
        this.row = row;
        this.labels = labels;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        for (int i = 0; hasFocus && i < labels.length; i++) {
            AppUtils.applyTextColor(activity, i == row ? R.color.color_textview : R.color.PrimaryColor, labels[i]);
        }
    }
}
