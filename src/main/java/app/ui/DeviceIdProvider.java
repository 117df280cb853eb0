package app.ui;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Gives this device's ids. The first is a MAC-style id (six hex pairs joined by ":") derived
 * from the Android id, so it stays the same across starts.
 */
public final class DeviceIdProvider {
    public static String[] getDeviceIds(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(String.format("%02X", digest[i]));
        }
        return new String[]{mac.toString()};
    }
}
