/*
 * Handles a Volley JSON reply for SettingsActivity. It hides the progress indicators, then reads
 * "status" to show either an error toast, or a saved toast followed 300 ms later by a
 * SettingsSavedRunnable.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingsActivity;

import org.json.JSONObject;

public final class SettingsResponseListener implements Response.Listener {

    public final SettingsActivity activity;

    public SettingsResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // The listener is raw, so the cast requires the request to deliver a JSONObject; the cast
        // happens before the try block.
        JSONObject jsonObject = (JSONObject) response;

        try {
            if (activity.progressView != null) {
                activity.progressView.setVisibility(View.GONE);
            }
            activity.hideProgress();

            // A reply without a "status" key shows no toast at all; only the exact text "error"
            // counts as failure, and any other status is treated as saved.
            if (jsonObject.has("status")) {
                if (jsonObject.getString("status").equals("error")) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.text_error_toast), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.saved), Toast.LENGTH_LONG).show();

                    new Handler().postDelayed(new SettingsSavedRunnable(this), 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the steps above ends here and shows the activity's error state.
            activity.showError();
        }
    }
}
