/*
 * Keeps one chat WebSocket session for the app and turns server replies into listener callbacks.
 * initWebSocket uses the connecting and closing flags to block overlapping starts, then runs
 * connectSocket on a new thread. connectSocket builds a ChatInfo from the role, scene, level and
 * user, encodes it into the chat URL and connects blocking. Server code 600 sets state to
 * CONNECTED, stores the server's requestId, asks for a greeting and starts a 15 second ping; other
 * codes go to the listener, restart the connection or replay the last message. close sends
 * finishSpeak before closing, so the normal-close reconnect does not fire.
 */
package com.dalvilia.aispoken.manager;

import log.util.core.Logger;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.network.bean.ChatInfo;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {

    /**
     * The current client; connectSocket replaces it each time and close sets it to null, and
     * onClose compares against this field to tell the current client from stale ones.
     */
    DefaultWebSocketClient webSocket;
    Gson gson;
    protected WebSocketListener listener;
    Context appContext;
    String roleType;
    String roleId;
    String levelId;
    String sceneId;
    String userId;
    String requestId;
    /**
     * Counts automatic reconnects after a normal close. It is reset to 0 only when connectSocket
     * gets an empty requestId, and reconnects pass the stored requestId, so while that id is
     * non-empty only one such reconnect happens.
     */
    int reconnectCount = 0;
    /**
     * Gates the heartbeat loop: heartbeatRunnable reschedules itself only while this is true; set
     * by code 600, cleared on close, error and replacement.
     */
    boolean heartbeatActive = false;
    /**
     * True once finishSpeak has sent its frame or close was called; a 1000 close after that is
     * treated as the intended end and is not retried.
     */
    boolean speakFinished = false;
    /**
     * JSON of the last userChat frame sent; cleared when a 100, 200 or 400 reply arrives and
     * re-sent when code 300 arrives.
     */
    String lastMessage;
    /**
     * onStatus carries both server codes and codes raised locally by this class, such as 499, 500,
     * 1006 and 1007.
     */
    public interface WebSocketListener {
        void onSocketMessage(WebSocketInfo socketInfo);
        void onStatus(String code, String message);
        void onDisconnected(String message);
        void onClosed();
    }


    private static WebSocketManager instance;

    /**
     * volatile because socket callbacks and the connect thread write it while the send methods
     * read it from other threads.
     */
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    /**
     * True from initWebSocket until the server answers (600, an error code or an unknown code),
     * the socket errors or closes, or close is called; while true, initWebSocket returns without
     * starting another connect.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * True only while a close call runs; an initWebSocket that sees it retries after 500 ms
     * instead of starting at once.
     */
    private final AtomicBoolean closing = new AtomicBoolean(false);
    /**
     * Lazy double-checked creation of the shared instance; the thread that first calls this also
     * becomes the thread the handler field is bound to.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }


    /**
     * Handler() takes the constructing thread's Looper, so heartbeats and delayed retries run on
     * that thread, and that thread must have a Looper.
     */
    Handler handler = new Handler();

    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one ping and posts itself again 15000 ms later; clearing
            // heartbeatActive or removeCallbacks ends the loop.
            if (heartbeatActive) {
                sendPing();
                handler.postDelayed(this, 15000);
            }
        }
    };
    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        CLOSING
    }

    /**
     * Sends a ping only when connected; a WebsocketNotConnectedException is reported through
     * onDisconnected rather than by reconnecting.
     */
    private void sendPing() {
        if (webSocket == null || state != ConnectionState.CONNECTED) {
            return;
        }
        try {
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.event = "ping";
            if(!isConnected()){
                return;
            }
            webSocket.send(gson.toJson(webSocketInfo));
            Logger.debug("WebSocket  pingChat==" + gson.toJson(webSocketInfo));
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket  pingChat WebsocketNotConnectedException==" + e.getMessage());
            if (listener != null) {
                listener.onDisconnected("聊天断开，请重新开始聊天");
            }
        }
    }


    /**
     * Socket初始化
     */
    private void connectSocket(String requestId, WebSocketListener listener, String roleType, String roleId, String sceneId) {
        try {
            // An empty requestId marks a fresh chat, so the reconnect counter, the speak-finished
            // flag and the charge limit are reset; a reconnect passes the stored requestId and
            // keeps them.
            if(StringUtil.isEmpty(requestId)){
                reconnectCount = 0;
                speakFinished = false;
                ChargeManager.getInstance().setLimitReached(false);
            }
            this.listener = listener;
            gson = new Gson();
            heartbeatActive = false;
            appContext = BaseApplication.getInstance();
            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();


            this.roleType = roleType;
            this.roleId = roleId;
            this.sceneId = sceneId;

            // levelId comes from preferences, falling back to "11" when none is stored.
            levelId = (String) SPUtils.get("levelId", "11");
            userId = userInfo.userid;
            this.requestId = requestId;

            ChatInfo chatInfo = new ChatInfo();
            chatInfo.roleType = this.roleType;
            chatInfo.roleId = this.roleId;
            chatInfo.levelId = this.levelId;
            chatInfo.userId = this.userId;
            chatInfo.appId = "aispoken";
            chatInfo.requestId = this.requestId;
            chatInfo.sceneId = this.sceneId;
            chatInfo.pid = "aien";
            chatInfo.osid = "and";

            String json = JsonUtil.toJson(chatInfo);
            Logger.debug("WebSocket  json==" + json);
            // The ChatInfo JSON goes through Utils.customEncrypt and is appended to WS_CHAT_URL,
            // so all session parameters travel in the connect URL.
            String url = AppConstants.WS_CHAT_URL + Utils.customEncrypt(json, "ENCRYPTION_KEY_PLACEHOLDER");
            Logger.debug("WebSocket  url==" + url);
            LogUtils.saveLogFile2("WebSocket  json==" + json);
            LogUtils.saveLogFile2("WebSocket  url==" + url);
            URI uri = URI.create(url);
            // Anonymous client whose callbacks drive the connection state; each connectSocket
            // creates a new one and assigns it to webSocket before connecting.
            webSocket = new DefaultWebSocketClient(uri) {
                // Set when this client is closed because a newer one takes its place.
                boolean replaced;

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Logger.debug("WebSocket  onOpen");
                }

                @Override
                public void onMessage(String message) {
                    Logger.debug("WebSocket  message==" + message);
                    LogUtils.saveLogFile2("WebSocket  message==" + message);
                    WebSocketInfo socketInfo = gson.fromJson(message, WebSocketInfo.class);
                    Logger.info("WebSocket  socketInfo==" + socketInfo.code);
                    switch (socketInfo.code) {
                        case "600":
                            // State must be CONNECTED before requestGreeting, which returns early
                            // otherwise; the server's requestId replaces the one used to connect,
                            // so later reconnects and finishSpeak reuse it.
                            state = ConnectionState.CONNECTED;
                            WebSocketManager.this.requestId = socketInfo.requestId;
                            heartbeatActive = true;
                            connecting.set(false);
                            requestGreeting();
                            handler.postDelayed(heartbeatRunnable, 15000);
                            break;
                        case "500":
                        case "510":
                        case "511":
                        case "200302":
                        case "200303":
                            connecting.set(false);
                            // Marking the limit as reached also stops the automatic reconnect in
                            // onClose for a later normal close.
                            ChargeManager.getInstance().setLimitReached(true);
                            WebSocketManager.this.listener.onStatus(socketInfo.code, socketInfo.message);
                            break;
                        case "512":
                        case "513":
                            // connecting is cleared before initWebSocket so the new start is not
                            // skipped, and replaced makes this client's own onClose return early;
                            // the new client gets the same role, scene, stored requestId and
                            // listener.
                            connecting.set(false);
                            state = ConnectionState.DISCONNECTED;
                            replaced = true;
                            heartbeatActive = false;
                            handler.removeCallbacks(heartbeatRunnable);
                            close();
                            initWebSocket(WebSocketManager.this.roleType, WebSocketManager.this.roleId, WebSocketManager.this.sceneId, WebSocketManager.this.requestId, WebSocketManager.this.listener);
                            return;
                        case "100":
                        case "200":
                        case "400":
                            if (WebSocketManager.this.listener != null) {
                                // Clearing lastMessage marks the last user frame as answered, so a
                                // later 300 finds it empty and sendRawMessage sends nothing.
                                lastMessage = "";
                                WebSocketManager.this.listener.onSocketMessage(socketInfo);
                            }
                            break;

                        case "300":
                            // Code 300 resumes the session: state goes back to CONNECTED, a ping
                            // is scheduled after 5 s, the unanswered lastMessage (if any) is
                            // re-sent and the listener gets local code 1007.
                            state = ConnectionState.CONNECTED;
                            handler.postDelayed(heartbeatRunnable, 5000);
                            sendRawMessage(lastMessage);
                            if (WebSocketManager.this.listener != null) {
                                WebSocketManager.this.listener.onStatus("1007", "");
                            }
                            break;
                        default:
                            // Any unlisted server code ends the connect attempt and is reported as
                            // status 404 with the server's message.
                            connecting.set(false);
                            if (WebSocketManager.this.listener != null) {
                                WebSocketManager.this.listener.onStatus("404", socketInfo.message);
                            }

                            break;
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Logger.debug("WebSocket  onClose code==" + code + "   reason==" + reason);
                    // A close from a client that is no longer the current one (replaced, or closed
                    // on purpose) is ignored.
                    if (replaced || WebSocketManager.this.webSocket != this) {
                        return;
                    }
                    // The cleanup matches onError, then the listener hears onClosed; close code
                    // 1006, abnormal closure in the WebSocket standard, is also passed on as
                    // status 1006.
                    heartbeatActive = false;
                    connecting.set(false);
                    closing.set(false);
                    state = ConnectionState.DISCONNECTED;
                    handler.removeCallbacks(heartbeatRunnable);
                    if(WebSocketManager.this.listener != null){
                        WebSocketManager.this.listener.onClosed();
                    }
                    if (code == 1006) {
                        WebSocketManager.this.listener.onStatus("1006", "");
                    }
                    //如果没有收到最后结束标识就重连
                    if (code == 1000 && !speakFinished && !ChargeManager.getInstance().isLimitReached()) {
                        // Example: on the first 1000 close with speakFinished false and no limit,
                        // reconnectCount goes from 0 to 1 and a reconnect starts; a second 1000
                        // close finds 1 and only reports onClosed.
                        if (reconnectCount == 0) {
                            reconnectCount = 1;
                            initWebSocket(WebSocketManager.this.roleType, WebSocketManager.this.roleId, WebSocketManager.this.sceneId, WebSocketManager.this.requestId, WebSocketManager.this.listener);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("WebSocket  onError: " + e.getMessage());
                    // 连接失败时清理状态
                    heartbeatActive = false;
                    connecting.set(false);
                    closing.set(false);
                    state = ConnectionState.DISCONNECTED;
                    handler.removeCallbacks(heartbeatRunnable);
                    LogUtils.saveLogFile2("WebSocket  onError: " + e.getMessage());
                }
            };
            // 使用 同步连接
            webSocket.connectBlocking();
        } catch (Exception e) {
            // Any failure while building the URL or connecting lands here; the flags are reset so
            // a later initWebSocket is not skipped, and the listener gets local status 500.
            Logger.debug("WebSocket init exception: " + e.getMessage());
            LogUtils.saveLogFile2("WebSocket init exception: " + e.getMessage());
            e.printStackTrace();
            // 连接失败时清理状态
            connecting.set(false);
            state = ConnectionState.DISCONNECTED;
            if (this.listener != null) {
                this.listener.onStatus("500", "连接初始化失败: " + e.getMessage());
            }
        }
    }


    /**
     * 进入聊天室获取问候语
     */
    private void requestGreeting(){
        // Sends getGreeting with the current requestId; it is called from the 600 handler right
        // after the server's requestId is stored.
        if (webSocket == null || state != ConnectionState.CONNECTED) {
            return;
        }
        try {
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.event = "getGreeting";
            webSocketInfo.requestId = requestId;
            if(!isConnected()){
                return;
            }
            Logger.debug("WebSocket  sendMessage==" + gson.toJson(webSocketInfo));
            webSocket.send(gson.toJson(webSocketInfo));
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket getGreeting WebsocketNotConnectedException: " + e.getMessage());
            if (listener != null) {
                listener.onDisconnected("聊天断开，请重新开始聊天");
            }
        }
    }


    /**
     * Used for the 500 ms delayed retry while a close is running; it goes through every guard of
     * initWebSocket again, so it may wait again.
     */
    private void retryInit(String roleType, String roleId, String sceneId, String requestId, WebSocketListener listener) {
        initWebSocket(roleType, roleId, sceneId, requestId, listener);
    }


    public void initWebSocket(String roleType, String roleId, String sceneId, String requestId, WebSocketListener listener) {
        // When Utils.isFastDoubleClick(800) is true, the start is dropped and the listener gets
        // status 499; this also applies to the automatic reconnects that call this method.
        if (Utils.isFastDoubleClick(800)) {
            Logger.debug("WebSocket  initWebSocket --------------");
            if (listener != null) {
                listener.onStatus("499", "");
            }
            return;
        }
        // 检查是否已经在连接中
        if (connecting.get()) {
            Logger.debug("WebSocket is already connecting, skip init");
            return;
        }
        // 检查是否正在关闭
        if (closing.get()) {
            // 等待关闭完成
            handler.postDelayed(() -> retryInit(roleType, roleId, sceneId, requestId, listener), 500);
            return;
        }
        // connecting and state are set on the caller's thread before the worker starts, so a
        // second call right after sees the flag.
        connecting.set(true);
        state = ConnectionState.CONNECTING;
        // connectSocket blocks in connectBlocking, so it runs on its own thread.
        new Thread(() -> {
            connectSocket(requestId, listener, roleType, roleId, sceneId);
        }).start();
    }

    /**
     * Sends a prepared frame as is; empty input, a missing client or any state but CONNECTED sends
     * nothing, and lastMessage is left alone.
     */
    public void sendRawMessage(String message) {
        if (webSocket == null || state != ConnectionState.CONNECTED) {
            return;
        }
        try {
            if(!isConnected()){
                return;
            }
            if(StringUtil.isEmpty(message)){
                return;
            }
            Logger.debug("WebSocket  sendMessage==" + message);
            webSocket.send(message);
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket  sendMessage WebsocketNotConnectedException==" + e.getMessage());
            if (listener != null) {
                listener.onDisconnected("聊天断开，请重新开始聊天");
            }
        }

    }

    public ConnectionState getState() {
        return state;
    }
    /**
     * 发送消息
     */
    public void sendMessage(String message, String messageId, String requestId) {
        // Unlike ping and greeting, a missing or unconnected client here is reported to the
        // listener as status 1006.
        if (webSocket == null || state != ConnectionState.CONNECTED) {
            Logger.debug("WebSocket sendMessage: client is not connected, state: " + state);
            if (listener != null) {
                listener.onStatus("1006", "连接已断开");
            }
            return;
        }
        try {
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.message = message;
            webSocketInfo.requestId = requestId;
            webSocketInfo.type = "1";
            webSocketInfo.event = "userChat";
            if(!isConnected()){
                Logger.debug("WebSocket sendMessage: client is not connected");
                return;
            }
            Logger.debug("WebSocket  sendMessage==" + gson.toJson(webSocketInfo));
            // Stored before sending so a code 300 can replay exactly this frame.
            lastMessage = gson.toJson(webSocketInfo);
            webSocket.send(lastMessage);
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket  sendMessage WebsocketNotConnectedException==" + e.getMessage());
            // A send that fails because the socket dropped restarts the connection with the stored
            // role and scene and this call's requestId; the frame is already in lastMessage.
            initWebSocket(roleType, roleId, sceneId, requestId, listener);
        } catch (Exception e) {
            Logger.debug("WebSocket  sendMessage Exception==" + e.getMessage());
            if (listener != null) {
                listener.onStatus("500", "发送消息失败: " + e.getMessage());
            }
        }
    }

    /**
     * Only one close runs at a time; connecting is cleared so initWebSocket is not blocked
     * afterwards.
     */
    public void close(Runnable runnable) {
        if (closing.get()) {
            Logger.debug("WebSocket is already closing, skip close");
            return;
        }
        closing.set(true);
        connecting.set(false);

        try {
            if (webSocket != null) {
                // finishSpeak goes out before the close frame, and speakFinished is forced true
                // even if finishSpeak sent nothing, so the resulting 1000 close does not trigger
                // the reconnect in onClose.
                finishSpeak();
                speakFinished = true;
                webSocket.close();
                heartbeatActive = false;
                handler.removeCallbacks(heartbeatRunnable);

                // 延迟执行回调，确保关闭完成
                if (runnable != null) {
                    // The callback runs 100 ms later on a new Handler for the calling thread;
                    // without a client it runs at once, and it also runs if closing throws.
                    new Handler().postDelayed(runnable, 100);
                }
            } else if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (runnable != null) {
                runnable.run();
            }
        } finally {
            // Clearing webSocket makes any onClose from the old client that arrives after this
            // point return early, so a deliberate close does not reach onClosed.
            webSocket = null;
            state = ConnectionState.DISCONNECTED;
            closing.set(false);
        }
    }

    public void closeConnection() {
        close(null); // 无回调的简单关闭
    }

    /**
     * 检查连接是否已建立
     * @return true表示已连接，false表示未连接
     */
    public boolean isConnected() {
        // Requires both the library's isOpen and state CONNECTED, so a socket that is open but has
        // not yet received code 600 counts as not connected.
        return webSocket != null && webSocket.isOpen() && state == ConnectionState.CONNECTED;
    }

    /**
     * Sends recognized speech as a userChat frame carrying stJson and anchor; like sendMessage, it
     * stores the frame in lastMessage for replay and handles failures the same way.
     */
    public void sendSpeakMessage(String stJson, String requestId, String anchor) {
        if (webSocket == null || state != ConnectionState.CONNECTED) {
            Logger.debug("WebSocket sendSpeakMessage: client is not connected, state: " + state);
            if (listener != null) {
                listener.onStatus("1006", "连接已断开");
            }
            return;
        }
        try {
            WebSocketInfo webSocketInfo = new WebSocketInfo();
            webSocketInfo.stJson = stJson;
            webSocketInfo.requestId = requestId;
            webSocketInfo.anchor = anchor;
            webSocketInfo.event = "userChat";
            if(!isConnected()){
                return;
            }
            lastMessage = gson.toJson(webSocketInfo);
            webSocket.send(lastMessage);
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket sendSpeakMessage WebsocketNotConnectedException: " + e.getMessage());
            initWebSocket(roleType, roleId, sceneId, requestId, listener);
        } catch (Exception e) {
            Logger.debug("WebSocket sendSpeakMessage Exception: " + e.getMessage());
            if (listener != null) {
                listener.onStatus("500", "发送语音消息失败: " + e.getMessage());
            }
        }
    }

    /**
     * Tells the server the session is over, with the current requestId, and sets speakFinished,
     * which stops the reconnect after a normal close; it does nothing unless state is CONNECTED,
     * and a not-connected error is only logged.
     */
    public void finishSpeak() {
        try {
            if (state == ConnectionState.CONNECTED && webSocket != null) {
                WebSocketInfo webSocketInfo = new WebSocketInfo();
                webSocketInfo.event = "finishSpeak";
                webSocketInfo.requestId = requestId;
                speakFinished = true;
                Logger.debug("WebSocket  finishTranslate==" + JsonUtil.toJson(webSocketInfo));
                webSocket.send(gson.toJson(webSocketInfo));
            }
        } catch (WebsocketNotConnectedException e) {
            Logger.debug("WebSocket finishTranslate WebsocketNotConnectedException: " + e.getMessage());
        }

    }
}
