/*
 * Shows the app version, device ID and app ID on a settings page and checks the version with the
 * server over HTTP. The layout depends on two TV checks, and the version name read in onCreateView
 * is what checkVersion appends to the request URL. A failed check calls showRetryState, and the
 * retry button clears the status and sends the check again, so the error and retry paths loop
 * until a request succeeds. On a remote, DPAD left on the retry button moves focus to the host
 * activity's menu grid.
 */
package app.ui;

import android.app.UiModeManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

public class SettingsFragment extends Fragment {
    public Button retryButton;
    public TextView statusText;
    public boolean isTv;
    public RelativeLayout contentLayout;
    public DisplayMetrics displayMetrics;
    public SettingsFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isTv comes from a resource flag; displayMetrics is filled from the default display so
        // its densityDpi can feed the TV check below.
        this.isTv = getResources().getBoolean(R.bool.isTv);
        this.displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

        // HomeActivity.isTvDevice takes priority: if it returns true, the main settings layout is
        // used whatever isTv says; otherwise isTv picks fragment_settings2 over fragment_settings.
        // "uimode" is the name of the UI mode system service.
        View view = inflater.inflate(HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService("uimode"), displayMetrics.densityDpi) ? R.layout.fragment_main_settings : (this.isTv ? R.layout.fragment_settings2 : R.layout.fragment_settings), container, false);
        try {
            this.retryButton = view.findViewById(R.id.retryButton);
            this.statusText = view.findViewById(R.id.statusText);
            this.contentLayout = view.findViewById(R.id.contentLayout);

            this.retryButton.setOnClickListener(new RetryClickListener());

            Button button = this.retryButton;

            TextView versionText = (TextView) view.findViewById(R.id.profile_TextView_version);
            TextView deviceIdText = (TextView) view.findViewById(R.id.profile_TextView_DeviceID);
            TextView appIdText = (TextView) view.findViewById(R.id.profile_TextView_AppID);

            try {
                // checkVersion reads this value from AppConfig, so it must be set before the check
                // at the end of this method. If the lookup throws, the check uses whatever value
                // AppConfig already held.
                AppConfig.versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                versionText.setText(getResources().getString(R.string.version) + AppConfig.versionName);

                String str = "";
                // A null or empty ID shows the unavailable text instead; the app ID below follows
                // the same rule.
                if (DeviceIds.getDeviceId(getActivity()) != null && !DeviceIds.getDeviceId(getActivity()).isEmpty()) {
                    str = str + DeviceIds.getDeviceId(getActivity());
                } else {
                    str = getResources().getString(R.string.unavailable);
                }
                deviceIdText.setText(str);

                str = "";
                if (DeviceIds.getAppId() != null && !DeviceIds.getAppId().isEmpty()) {
                    str = str + DeviceIds.getAppId();
                } else {
                    str = getResources().getString(R.string.unavailable);
                }
                appIdText.setText(str);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return view;
                }
            }
            try {
                // onKey returns false on every path, so the key event still goes on to the default
                // handling after focus is moved.
                button.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public final boolean onKey(View v, int keyCode, KeyEvent event) {
                        // DPAD left moves the focus back to the settings menu
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The host activity must be a SettingActivity for this cast to
                            // succeed.
                            SettingActivity activity = (SettingActivity) SettingsFragment.this.getActivity();
                            try {
                                activity.menuGrid.requestFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }
                });
                // The check starts last, once the views it may change have been found and the
                // version name is set.
                checkVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public final void checkVersion() {
        // The version is appended with no separator or encoding, so the URL is versionCheckUrl
        // immediately followed by versionName; a null name adds the text "null".
        String url = AppConfig.versionCheckUrl + AppConfig.versionName;
        // Method 0 is Volley's GET.
        StringRequest request = new StringRequest(
                0,
                url,
                new VersionCheckResponseListener(this),
                new VersionCheckErrorListener());
        // A new request queue is created on every call, including each retry.
        Volley.newRequestQueue(getActivity()).add(request);
    }

    // A failed version check offers a retry
    public final class VersionCheckErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            showRetryState();
        }
    }

    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Clears the error text while the new request is in flight; the null check covers a
            // view that was never found.
            if (statusText != null) {
                statusText.setText("");
            }
            checkVersion();
        }
    }

    /**
     * Leaves only the not-available text: content and retry button are both hidden, so unlike
     * showRetryState no new check can be started from here.
     */
    public final void showEmptyState() {
        try {
            if (this.statusText != null) {
                this.statusText.setText(getResources().getString(R.string.not_available));
            }
            if (this.contentLayout != null) {
                this.contentLayout.setVisibility(View.GONE);
            }
            if (this.retryButton != null) {
                this.retryButton.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error text, hides the content and brings back the retry button with focus, so a
     * remote's select key can retry at once. Each view is null-checked because the view lookups in
     * onCreateView may have failed.
     */
    public final void showRetryState() {
        try {
            if (this.statusText != null) {
                this.statusText.setText(getResources().getString(R.string.error));
            }
            if (this.contentLayout != null) {
                this.contentLayout.setVisibility(View.GONE);
            }
            if (this.retryButton != null) {
                this.retryButton.setVisibility(View.VISIBLE);
                this.retryButton.setText(getResources().getString(R.string.retry));
                this.retryButton.requestFocus();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
