/*
 * Supplies default messaging and toast behaviour by forwarding each default method, with the
 * callback itself as the first argument, to static helpers in MessageCallbackDefaults, so
 * implementers override only what they need; a separate static helper hashes text to hex MD5.
 */
package com.fenvero.common.callback;

import androidx.annotation.StringRes;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public interface MessageCallback {

    default void onResult2(Object object) {
        MessageCallbackDefaults.onResult2(this, object);
    }

    default void onResultDelayed(Object object, long delay) {
        MessageCallbackDefaults.onResultDelayed(this, object, delay);
    }

    default void showToastRes(@StringRes int messageRes) {
        MessageCallbackDefaults.showToastRes(this, messageRes);
    }

    default void showToast(CharSequence message) {
        MessageCallbackDefaults.showToast(this, message);
    }

    default void showError(CharSequence message) {
        MessageCallbackDefaults.showError(this, message);
    }

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes, 32 characters.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and zero padding keeps leading zero bytes, so
            // the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
