package app.ui;

/**
 * Holds this device's id in its URL form (":" encoded as "%3A").
 */
public final class DeviceIdStore {
    public static String deviceId = "";

    public static void setDeviceId(String id) {
        deviceId = id;
    }
}
