package com.dalvilia.aispoken.api.listener;

/**
 * Only success must be handled; progress and failure are optional.
 */
public interface ResultListener {
    void onSuccess(String result);

    default void onProgress(String from, String format) {
    }

    default void onFailed(String error) {
    }
}
