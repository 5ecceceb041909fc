/*
 * Streams recorded audio to a realtime speech translation websocket and reports the server's
 * answers to a TranslateListener, through one shared instance. connect stores the language pair
 * and listener, opens the socket and blocks until the handshake ends; onOpen then sends a START
 * frame, after which sendPcm pushes audio as 1280-byte binary frames. Incoming JSON with code "0"
 * raises onStart on status STA and onResult for final TRN results, while any other code goes to
 * onError. The finished flag, set by sendFinishFrame and cleared by sendStartFrame, decides
 * whether a close reconnects with the same settings.
 */
package com.dalvilia.aispoken.manager;

import Oo0u30078.o8u30070u3007.Oo0.Oo0;

import android.content.Context;

import com.google.gson.Gson;
import com.dalvilia.aispoken.network.bean.FyeWebSocketInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;

import java.net.URI;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class RealtimeTranslator {
    private static RealtimeTranslator instance;
    public static RealtimeTranslator getInstance() {
        if (instance == null) {
            synchronized (RealtimeTranslator.class) {
                if (instance == null) {
                    instance = new RealtimeTranslator();
                }
            }
        }
        return instance;
    }
    DefaultWebSocketClient socket;
    protected TranslateListener listener;
    Context context;
    Gson gson;
    String fromLang;
    String toLang;
    public String SOCKET_URL="wss://aip.baidubce.com/ws/realtime_speech_trans";

    /**
     * True once a FINISH frame has been attempted; onClose reads it to tell a deliberate end from
     * a dropped link.
     */
    boolean finished=false;


    public void close() {
        try {
            // The FINISH frame goes first, setting finished so the close that follows does not
            // trigger a reconnect.
            sendFinishFrame();
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when sending or closing throws, so isConnected then reports false and
            // later send calls do nothing.
            socket = null;
        }
    }

    public void sendPlayback(String playback) {
        if (socket != null) {
            FyeWebSocketInfo info = new FyeWebSocketInfo();
            info.action = "playback";
            info.body = new FyeWebSocketInfo();
            info.body.textArea=playback;
            if(!isConnected()){
                return;
            }
            socket.send(gson.toJson(info));
        }
    }

    public boolean isConnected(){
        // True from connect until close clears the client.
        if (socket != null) {
            return true;
        }
        return false;
    }


    public void connect(String fromLang, String toLang, TranslateListener listener) {
        this.fromLang=fromLang;
        this.toLang=toLang;
        this.listener = listener;
        try {
            gson = new Gson();
            URI uri = URI.create(SOCKET_URL);
            socket = new DefaultWebSocketClient(uri) {
                @Override
                public void onMessage(String message) {
                    WebSocketInfo info = gson.fromJson(message, WebSocketInfo.class);
                    // Only code "0" is handled as success; within it, status STA marks the session
                    // start and TRN carries results.
                    if (info.code.equals("0")) {
                        if (info.data.status.equals("STA")) {
                            listener.onStart();
                        } else if (info.data.status.equals("TRN")) {
                            WebSocketInfo data = info.data.result;
                            // Results of any other type are dropped; only FIN results reach
                            // onResult, always with msg "0".
                            if (data.type.equals("FIN")) {
                                notifyListener(data,"0");
                            }
                        }
                    } else {
                        RealtimeTranslator.this.listener.onError(info.msg);
                    }

                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    super.onClose(code, reason, remote);
                    // reconnect unless the session was finished on purpose or the connection never opened
                    if(!finished && code != CloseFrame.NEVER_CONNECTED){
                        // The new client opens and sends a fresh START frame through its own
                        // onOpen.
                        RealtimeTranslator.this.connect(fromLang, toLang, listener);
                    }
                }
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    super.onOpen(handshakedata);
                    // Each opened connection, including reconnects, begins its session with START.
                    sendStartFrame();
                }
            };
            // Blocks the caller until the handshake succeeds or fails; an interrupt is only logged
            // and the client stays assigned.
            socket.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void notifyListener(WebSocketInfo data,String msg) {
        listener.onResult(data,msg);
    }



    // Splits the audio data into frames of 1280 bytes; the last frame is zero-padded.
    private static byte[][] splitFrames(byte[] frameAudioData) {
        // Example: 3000 bytes give 2 full frames plus 440 left over, so 3 frames, the last holding
        // 440 bytes then 840 zeros; 2560 bytes give exactly 2 frames, and 0 bytes give none.
        int frames = frameAudioData.length / 1280;
        boolean hasExtraFrame = (frameAudioData.length % 1280) != 0;
        if (hasExtraFrame) {
            frames += 1;
        }
        byte[][] splitedFrameData = new byte[frames][1280];

        for (int i = 0; i < frames; i++) {
            for (int j = 0; j < 1280; j++) {
                int index = i * 1280 + j;
                if (index >= frameAudioData.length) {
                    break;
                }
                splitedFrameData[i][j] = frameAudioData[index];
            }
        }
        return splitedFrameData;
    }


    private void sendStartFrame() {
        // Clearing the flag here re-enables reconnects for each new session, including one started
        // after a finished session.
        finished=false;
        FyeWebSocketInfo info = new FyeWebSocketInfo();
        info.type = "START";
        info.from = this.fromLang;
        info.to = this.toLang;
        info.app_id = "YOUR_BAIDU_APP_ID";
        info.app_key = "YOUR_BAIDU_APP_KEY";
        info.sampling_rate = 16000;
        try {
            Oo0.〇oOOo8("onConnect: " + info.type + " " + info.from + " " + info.to);
            socket.send(gson.toJson(info));
        } catch (WebsocketNotConnectedException e) {
            listener.onError("exception:NotConnected");
        }
    }
    public void sendFinishFrame() {
        try {
            if (socket != null) {
                // Set before sending, so even a failed send marks the session as finished and
                // stops reconnects.
                finished=true;
                Oo0.〇oOOo8("finshTranslate finishFrame ********************");
                FyeWebSocketInfo info = new FyeWebSocketInfo();
                info.type = "FINISH";
                socket.send(gson.toJson(info));
            }
        } catch (WebsocketNotConnectedException e) {
        }

    }
    public void sendPcm(byte[] data){
        try {
            if (socket != null) {
                if(!isConnected()){
                    return;
                }
                // Each chunk goes out as its own binary frame in order; any exception, such as a
                // dropped link, silently stops the rest of this chunk.
                byte[][] frameAudioDataList = splitFrames(data);
                for (byte[] frameAudioData : frameAudioDataList) {
                        socket.send(frameAudioData);
                        Thread.sleep(0);
                }
            }
        } catch (Exception e) {

        }
    }
    public interface TranslateListener {
        void onStart();
        void onResult(WebSocketInfo result, String msg);
        void onError(String error);

    }
    public void sendPcm(short[] data) {
        // Converts the 16-bit samples to bytes and sends them through the byte overload.
        sendPcm(tech.oom.idealrecorder.utils.BytesTransUtil.getInstance().Shorts2Bytes(data));
    }

    public void onRecordStatus(String filePath, String status) {
    }
}
