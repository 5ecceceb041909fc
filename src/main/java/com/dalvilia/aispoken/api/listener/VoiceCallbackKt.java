package com.dalvilia.aispoken.api.listener;

import java.util.List;

/**
 * Default bodies of the optional VoiceCallback events: they ignore the event.
 */
public final class VoiceCallbackKt {
    private VoiceCallbackKt() {
    }

    public static void onError(VoiceCallback callback, int code, String msg) {
    }

    public static void onListResult(VoiceCallback callback, String name, List values, String text) {
    }

    public static void onTextResult(VoiceCallback callback, String name, String key, String value) {
    }
}
