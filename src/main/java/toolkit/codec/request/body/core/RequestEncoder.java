package toolkit.codec.request.body.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request body: its UTF-8 bytes XORed with the bytes of code + appId + timestamp (the
 * values the request URL carries as c, a and t), then Base64 without line breaks. XORing the
 * decoded bytes with the same key gives the body back.
 */
public class RequestEncoder {

    public static String encode(String body, String code, String appId, String timestamp) {
        byte[] key = (code + appId + timestamp).getBytes(StandardCharsets.UTF_8);
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
