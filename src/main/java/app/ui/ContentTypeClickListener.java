/*
 * Saves the content-loading choice when a confirm button is clicked. The toggle ImageView's
 * content description is the only input: "select" stores one value under "contenttype" in the
 * "sortContentPreferences" file, anything else stores the other. After the write, a toast confirms
 * the save half a second later and the dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvirio.obiproplay.SettingActivity;
import com.lorvirio.obiproplay.R;

public final class ContentTypeClickListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final ImageView toggle;
    public final Dialog dialog;

    public ContentTypeClickListener(SettingActivity activity,
                                    ImageView toggle,
                                    Dialog dialog) {
        this.activity = activity;
        this.toggle = toggle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // getContentDescription returns null if it was never set; the resulting
            // NullPointerException goes to the catch below, so nothing is saved and no toast
            // appears.
            Log.d("SettingActivity", "onClick: " + toggle.getContentDescription().toString());

            SharedPreferences.Editor edit;
            if (toggle.getContentDescription().toString().equals("select"))
                edit = activity.getSharedPreferences("sortContentPreferences", 0).edit();
            else
                edit = activity.getSharedPreferences("sortContentPreferences", 0).edit();

            // A description of "select" gives "loadonruntime"; any other text, including
            // "not_select", gives "loadallinone".
            edit.putString("contenttype", (toggle.getContentDescription().toString().equals("select")) ? "loadonruntime" : "loadallinone");
            // commit writes synchronously, so the value is stored before the delayed toast reports
            // it as saved.
            edit.commit();

            // Handler() binds to the calling thread's looper, the UI thread for a click, so the
            // toast and dismiss run there after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getResources().getString(R.string.content_saved), Toast.LENGTH_SHORT).show();

                    // Skips the dismiss if the dialog was already closed during the delay.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
