package com.dalvilia.aispoken.chat.callback;

import android.view.View;

import com.dalvilia.aispoken.network.bean.WebSocketInfo;

/**
 * Results of the scene chat and follow-read requests (ChatSessionManager) and taps on chat
 * bubbles. Each caller overrides only the events it uses.
 */
public interface ChatEventListener {
    default void onResult(int code, String text, String extra) {
    }

    default void onRecordStart() {
    }

    default void onRecognized(WebSocketInfo info) {
    }

    default void onVoiceClick(View view, WebSocketInfo info) {
    }
}
