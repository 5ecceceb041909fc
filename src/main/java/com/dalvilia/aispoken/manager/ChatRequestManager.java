package com.dalvilia.aispoken.manager;

import android.os.Handler;
import android.os.Looper;

import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.fenvero.common.AppConfig.StringUtil;

/**
 * The scene chat connection. It speaks the same chat protocol as the free talk, with the scene id
 * as role, so it runs on WebSocketManager and hands its events to a ChatRequestListener.
 */
public class ChatRequestManager {

    public interface ChatRequestListener {
        void onMessage(WebSocketInfo info);

        void onError(String text);
    }

    private static ChatRequestManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ChatRequestManager getInstance() {
        if (instance == null) {
            synchronized (ChatRequestManager.class) {
                if (instance == null) {
                    instance = new ChatRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens a new session; the server's greeting arrives as the first reply. WebSocketManager sends
     * the stored user's id, which is userId.
     */
    public void connect(String roleId, String userId, ChatRequestListener listener) {
        WebSocketManager.getInstance().initWebSocket("1", roleId, null, null, new WebSocketManager.WebSocketListener() {
            @Override
            public void onSocketMessage(WebSocketInfo socketInfo) {
                listener.onMessage(socketInfo);
            }

            /**
             * Codes without a message (reconnect, resend, too fast) are not shown.
             */
            @Override
            public void onStatus(String code, String message) {
                if (!StringUtil.isEmpty(message)) {
                    mainHandler.post(() -> listener.onError(message));
                }
            }

            @Override
            public void onDisconnected(String message) {
                mainHandler.post(() -> listener.onError(message));
            }

            @Override
            public void onClosed() {
            }
        });
    }

    public void sendText(String message, String ttsVoice, String requestId) {
        WebSocketManager.getInstance().sendMessage(message, ttsVoice, requestId);
    }

    public void sendSpeech(String stJson, String requestId, String ttsVoice) {
        WebSocketManager.getInstance().sendSpeakMessage(stJson, requestId, ttsVoice);
    }

    public void close() {
        WebSocketManager.getInstance().closeConnection();
    }
}
