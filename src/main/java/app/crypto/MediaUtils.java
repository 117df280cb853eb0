package app.crypto;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes the payloads exchanged with the panel: plain payloads are Base64 JSON, keyed ones are
 * XORed with the key before Base64. Also gives the watched share of a title.
 */
public class MediaUtils {
    // Percent of duration reached at position (0 to 100)
    public int computePercent(long position, long duration) {
        return duration <= 0 ? 0 : (int) Math.max(0, Math.min(100, position * 100 / duration));
    }

    public static String encodeJsonPayload(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    public static JSONObject parseEncodedJson(String encoded) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8));
    }

    // Encrypts plain with key
    public static String encryptPayload(String key, String plain) {
        return Base64.getEncoder().encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8), key));
    }

    // Decrypts what encryptPayload gave
    public static String decryptPayload(String key, String cipher) {
        return new String(xor(Base64.getDecoder().decode(cipher.trim()), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
