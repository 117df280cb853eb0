package app.ui;

import android.content.Context;

import com.lorvirio.obiproplay.R;

/**
 * The ids shown in the settings: this device's id, as the activation screen stored it, and the
 * app's id.
 */
public final class DeviceIds {
    public static String getDeviceId(Context context) {
        try {
            return DeviceIdStore.deviceId.isEmpty() ? DeviceIdProvider.getDeviceIds(context)[0] : DeviceIdStore.deviceId.replace("%3A", ":");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId() {
        return R.class.getPackage().getName();
    }
}
