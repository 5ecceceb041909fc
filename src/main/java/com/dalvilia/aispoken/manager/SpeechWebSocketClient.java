/*
 * WebSocket client for a realtime speech-translation service. The constants hold the endpoint, the
 * sample rate and the START and FINISH messages (Chinese to English at 16000 Hz). Each binary
 * frame it receives is appended to a list, minus its first byte, and the collected audio is read
 * through getAudioBytes. Text messages, open and close events are ignored, and errors are only
 * printed.
 */
package com.dalvilia.aispoken.manager;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SpeechWebSocketClient extends WebSocketClient {

    public static final String APP_ID = "YOUR_APP_ID"; //Replace with your own app id
    public static final String APP_KEY = "YOUR_APP_KEY"; //Replace with your own app key
    public static final String WS_URL = "wss://aip.baidubce.com/ws/realtime_speech_trans";
    public static final int FRAME_INTERVAL = 40;
    public static final int SAMPLE_RATE = 16000;
    /**
     * The double-brace form creates an anonymous HashMap subclass; the map stays mutable even
     * though the field is final.
     */
    public static final Map<String, Object> START_PARAMS = new HashMap<String, Object>() {{
        put("type", "START");
        put("from", "zh");
        put("to", "en");
        put("sampling_rate", SAMPLE_RATE);
        put("app_id", APP_ID);
        put("app_key", APP_KEY);
    }};
    public static final Map<String, Object> FINISH_PARAMS = new HashMap<String, Object>() {{
        put("type", "FINISH");
    }};
    /**
     * Grows by one boxed Byte per received byte, and nothing in this class clears it.
     * getAudioBytes hands out the list itself.
     */
    private List<Byte> audioBytes = new ArrayList<>();

    public SpeechWebSocketClient(URI uri) {
        super(uri);
    }

    public List<Byte> getAudioBytes() {
        return audioBytes;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        //WebSocket连接已建立
    }

    @Override
    public void onMessage(String messagea) {
        //收到WebSocket消息
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        //收到二进制WebSocket消息，跳过首字节
        byte[] datas = bytes.array();
        // Starting at index 1 drops the first byte of each frame: a 321-byte frame adds 320
        // entries, and a frame of 0 or 1 bytes adds none.
        for (int i = 1; i < datas.length; i++) {
            audioBytes.add(datas[i]);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        //WebSocket连接已关闭
    }

    @Override
    public void onError(Exception ex) {
        //发生WebSocket错误
        ex.printStackTrace();
    }
}
