package com.dalvilia.aispoken.api.listener;

import java.util.List;

import okhttp3.sse.EventSource;

/**
 * Events of a streamed (SSE) request. onError, onListResult and onTextResult are optional; their
 * defaults live in VoiceCallbackKt.
 */
public interface VoiceCallback {
    void onStart();

    void onResult(EventSource source, String text);

    void onStop();

    default void onError(int code, String msg) {
        VoiceCallbackKt.onError(this, code, msg);
    }

    default void onListResult(String name, List values, String text) {
        VoiceCallbackKt.onListResult(this, name, values, text);
    }

    default void onTextResult(String name, String key, String value) {
        VoiceCallbackKt.onTextResult(this, name, key, value);
    }
}
