package com.fenvero.common.toast;

/**
 * Shows toasts for its owner; ToastUtils holds the shared bodies.
 */
public interface ToastDelegate {

    void showToast(CharSequence message);

    void showToastRes(int resId);

    void showLongToast(CharSequence message);

    void showDelayedToast(Object message, long delayMillis);

    void cancelToast(Object tag);
}
