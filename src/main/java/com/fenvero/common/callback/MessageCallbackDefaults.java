/*
 * Holds static bodies for MessageCallback methods, each taking the callback as self. Each one
 * passes self to ToastUtils as the owner that picks the context, and the toast then shows on the
 * main thread.
 */
package com.fenvero.common.callback;

import com.fenvero.common.toast.ToastUtils;

/**
 * The default bodies of MessageCallback: every result and message is shown as a toast.
 */
public class MessageCallbackDefaults {

    public static void onResult2(MessageCallback self, Object object) {
        // String.valueOf turns a null object into the text "null".
        ToastUtils.show(self, String.valueOf(object));
    }

    public static void onResultDelayed(MessageCallback self, Object object, long delay) {
        ToastUtils.showDelayed(self, object, delay);
    }

    public static void showToastRes(MessageCallback self, int messageRes) {
        ToastUtils.showRes(self, messageRes);
    }

    public static void showToast(MessageCallback self, CharSequence message) {
        ToastUtils.show(self, message);
    }

    /**
     * Errors look the same as ordinary messages: a short toast.
     */
    public static void showError(MessageCallback self, CharSequence message) {
        ToastUtils.show(self, message);
    }
}
