/*
 * Inflates the app-info layout and fills one text from the app_info string with the app name,
 * version, app id and device id.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvirio.obiproplay.R;

/**
 * The app's name, version and id, and this device's id.
 */
public class AppInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        String version = "";
        // If the package lookup throws, the stack trace is printed and an empty version is shown
        // instead of failing the view.
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.app_info_text)).setText(getString(R.string.app_info,
                getString(R.string.app_name), version, DeviceIds.getAppId(), DeviceIds.getDeviceId(getActivity())));
        return view;
    }
}
