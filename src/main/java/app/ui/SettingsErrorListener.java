/*
 * Handles a failed Volley request from SettingsActivity by hiding the progress indicators and
 * showing a long error toast; nothing from the VolleyError is used.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingsActivity;

public final class SettingsErrorListener implements Response.ErrorListener {

    public final SettingsActivity activity;

    public SettingsErrorListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            // progressView may be null, so it is hidden only when present; hideProgress is still
            // called either way.
            if (activity.progressView != null) {
                activity.progressView.setVisibility(View.GONE);
            }
            activity.hideProgress();

            Toast.makeText(activity, activity.getResources().getString(R.string.text_error_toast), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
