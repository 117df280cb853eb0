package app.ui;

import android.view.View;

import com.android.volley.Response;

/**
 * The version check answers with the text of an available update, or with nothing when there is
 * none.
 */
public final class VersionCheckResponseListener implements Response.Listener<String> {

    public final SettingsFragment fragment;

    public VersionCheckResponseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        if (response == null || response.trim().isEmpty()) {
            fragment.showEmptyState();
        } else {
            // after a failed check, the rows come back and Retry goes
            if (fragment.statusText != null) {
                fragment.statusText.setText(response.trim());
            }
            if (fragment.contentLayout != null) {
                fragment.contentLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.retryButton != null) {
                fragment.retryButton.setVisibility(View.GONE);
            }
        }
    }
}
