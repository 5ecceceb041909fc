package com.dalvilia.aispoken.manager;

import android.app.Activity;

import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.chat.callback.ChatEventListener;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;

/**
 * The speech side of the scene chat and follow-read: recording and scoring through the speech
 * engine, translation, speech synthesis and reply tips. The requests are SpeechManager's; their
 * results reach the caller as ChatEventListener events.
 */
public class ChatSessionManager {
    private static ChatSessionManager instance;

    public static ChatSessionManager getInstance() {
        if (instance == null) {
            synchronized (ChatSessionManager.class) {
                if (instance == null) {
                    instance = new ChatSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Recording start arrives as onRecordStart, the scored speech as onRecognized, and its
     * translation, the SpeechManager frames, as onResult.
     */
    private static WebSocketListener forward(ChatEventListener listener) {
        return new WebSocketListener() {
            @Override
            public void onReconnect() {
                listener.onRecordStart();
            }

            @Override
            public void onOpen(WebSocketInfo info) {
                listener.onRecognized(info);
            }

            @Override
            public void onFrame(int code, String text, String extra) {
                listener.onResult(code, text, extra);
            }
        };
    }

    public void register(Activity activity) {
        SpeechManager.getInstance().initEngine(activity);
    }

    public void initRecorder(Activity activity) {
        SpeechManager.getInstance().initEngine(activity);
    }

    /**
     * Records and scores a spoken reply to lastMessage. The scored text goes to onRecognized, its
     * translation to onResult with index.
     */
    public void startRecord(String isSpeak, int index, String lastMessage, String fileName, String requestId, ChatEventListener listener) {
        SpeechManager.getInstance().startSpeakEval(isSpeak, index, lastMessage, fileName, requestId, forward(listener));
    }

    public void stopRecord() {
        SpeechManager.getInstance().stopRecord2();
    }

    /**
     * The take is dropped without a score.
     */
    public void cancelRecord() {
        SpeechManager.getInstance().cancelEngine();
    }

    /**
     * onResult(index, trans, "") once the translation is back; nothing on failure.
     */
    public void translate(String text, int index, ChatEventListener listener) {
        SpeechManager.getInstance().translateEnToZh(text, index, forward(listener));
    }

    /**
     * onResult(index, audio url, "") on success, onResult(-1, "", "") on failure.
     */
    public void textToSpeech(String text, String voice, int index, ChatEventListener listener) {
        SpeechManager.getInstance().requestVoiceTranslate(text, voice, index, forward(listener));
    }

    /**
     * onResult(0, sentence, translation) for a suggested reply, onResult(1, "", "") when there is
     * none.
     */
    public void fetchReplyTip(String text, ChatEventListener listener) {
        SpeechManager.getInstance().requestTalkPrompts(text, forward(listener));
    }

    /**
     * Scores a reading of text in sentence mode: onRecordStart once recording runs, then
     * onResult(0, score json, "").
     */
    public void startEvaluation(String text, String fileName, ChatEventListener listener) {
        SpeechManager.getInstance().startSentenceEval(text, fileName, forward(listener));
    }

    public void stopRecording() {
        SpeechManager.getInstance().stopRecord2();
    }

    /**
     * Ends the scene chat: the connection is closed first, and the screen closes once that is
     * done.
     */
    public void exitChat(Activity activity, String requestId) {
        WebSocketManager.getInstance().close(() -> activity.runOnUiThread(activity::finish));
    }
}
