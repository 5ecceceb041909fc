package com.fenvero.common.base;

import com.fenvero.common.toast.ToastUtils;

/**
 * Gives its implementor toast(text), shown from any thread.
 */
public interface ToastHelper {

    default void toast(String text) {
        ToastUtils.show(this, text);
    }
}
