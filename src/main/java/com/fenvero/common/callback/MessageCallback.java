package com.fenvero.common.callback;

import androidx.annotation.o088Ou3007oo;

/**
 * Passes results, delayed results, and toast or error text back to a receiver.
 */
public interface MessageCallback {

    void onResult2(Object object);

    void onResultDelayed(Object object, long delay);

    void showToastRes(@o088Ou3007oo int messageRes);

    void showToast(CharSequence message);

    void showError(CharSequence message);
}
