package standin.server;

// Stand-in server side of the app's two encodings: the chat socket URL's session info
// (Utils.customEncrypt) and the streamed writing request's body (RequestEncoder.encode).

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Codec {

    /** The key the app passes to Utils.customEncrypt for the chat socket. */
    static final String CHAT_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    private Codec() {
    }

    /** Reverses Utils.customEncrypt: URL-safe Base64 without padding of AES/ECB/PKCS5Padding. */
    static String decrypt(String token, String key) throws Exception {
        byte[] raw = Base64.getUrlDecoder().decode(token);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }

    /** Reverses RequestEncoder.encode: Base64, then XOR with code + appId + timestamp. */
    static String decodeBody(String body, String code, String appId, String timestamp) {
        byte[] data = Base64.getMimeDecoder().decode(body.trim());
        byte[] key = (code + appId + timestamp).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
