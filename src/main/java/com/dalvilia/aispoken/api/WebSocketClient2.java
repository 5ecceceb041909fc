/*
 * Streams server-sent events from a POST request through OkHttp's SSE support. send wraps the
 * caller's param in a "write" envelope whose base comes from RequestParams.buildFullParams,
 * encodes it with the request timestamp, creates the HTTP client on first use, then opens an
 * EventSource. The listener passes each event's data to VoiceCallback.onResult and calls onStop
 * when the stream closes or fails. The singleton shares one client and keeps only the latest
 * EventSource, which closeConnection cancels. The MessageCallback methods pass straight through to
 * MessageCallbackDefaults.
 */
package com.dalvilia.aispoken.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.MessageCallbackDefaults;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.listener.VoiceCallback;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.DeviceInfo;
import com.dalvilia.aispoken.network.bean.ParamsInfos;
import com.dalvilia.aispoken.network.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.sse.EventSource;

public class WebSocketClient2 implements MessageCallback {
    Context appContext;
    private OkHttpClient client;
    private EventSource eventSource;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile WebSocketClient2 instance;

    private WebSocketClient2() {

    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static WebSocketClient2 getInstance() {
        if (instance == null) {
            synchronized (WebSocketClient2.class) {
                if (instance == null) {
                    instance = new WebSocketClient2(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private WebSocketClient2(Context context) {
        appContext = context;
    }


    /**
     * Overwrites eventSource on every call, so closeConnection can only cancel the socket from the
     * latest send.
     */
    private void connect(VoiceCallback callback, String url, String requestBodyJson) {
        //RequestBody
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                requestBodyJson
        );
        //2：request
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {

            // Relies on client being set already; send calls initClient just before this.
            eventSource = okhttp3.sse.EventSources.createFactory(client).newEventSource(request, new okhttp3.sse.EventSourceListener() {
                @Override
                public void onOpen(EventSource eventSource, Response response) {
                    log.util.core.Logger.d("onOpen");
                }

                @Override
                public void onClosed(EventSource eventSource) {
                    log.util.core.Logger.d("onClosed");
                    if (callback != null) {
                        callback.onStop();
                    }
                }

                @Override
                public void onFailure(EventSource eventSource, Throwable t, Response response) {
                    log.util.core.Logger.d("onFailure");
                    if (t != null) {
                        log.util.core.Logger.e("onFailure  " + t.getMessage());
                    }
                    if (response != null) {
                        log.util.core.Logger.e("onFailure  " + response.message());
                    }
                    callback.onStop();
                }

                @Override
                public void onEvent(EventSource eventSource, String id, String type, String data) {
                    log.util.core.Logger.d(data);
                    callback.onResult(eventSource, data);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a ParamsInfos with the same device and user fields that RequestParams.buildBaseParams
     * puts in its map, leaving out the api version.
     */
    private ParamsInfos buildParams() {

        if (TextUtils.isEmpty(DeviceInfo.getInstance().apiKey) || TextUtils.isEmpty(DeviceInfo.getInstance().deviceId)) {
            DeviceInfo.getInstance().collectDeviceInfo();
        }

        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();

        ParamsInfos infos = new ParamsInfos();
        infos.base = new ParamsInfos();
        infos.base.sha1 = DeviceInfo.getInstance().apiKey;
        infos.base.userid = userInfo.userid;
        infos.base.deviceid = DeviceInfo.getInstance().deviceId;
        infos.base.sid = "";
        infos.base.osid = DeviceInfo.getInstance().platform;
        infos.base.lg = DeviceInfo.getInstance().language;
        infos.base.df = DeviceInfo.getInstance().channel;
        infos.base.version = DeviceInfo.getInstance().appVersion;
        infos.base.ua = DeviceInfo.getInstance().deviceDescription;
        infos.base.ap = "wifi";
        infos.base.appId = "aispoken";
        return infos;
    }


    /**
     * Built once and reused. The 180-second read timeout lets up to three minutes pass between
     * bytes of a stream before it fails; the pool keeps up to 20 idle connections for 5 minutes.
     */
    private void initClient() {
        // 首次使用时创建 HTTP 客户端
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .connectionPool(new okhttp3.ConnectionPool(20, 5, TimeUnit.MINUTES))
                    .build();
        }
    }

    /**
     * Cancelling through the dispatcher also stops every other queued or running call on the
     * shared client, not just this stream; the client itself is kept for reuse.
     */
    public void closeConnection() {
        if (eventSource != null) {
            eventSource.cancel(); // 关闭连接
        }
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    public void send(HashMap<String, Object> param, VoiceCallback callback) {
        String timestamp = ApiUrls.getTimestamp();
        // The same timestamp goes into the URL and into the body encoding below, so both carry one
        // matching value.
        String path = AppConstants.SERVER_BASE_URL + "speak/api/c=18050&v=9.1&a=aispoken&t=" + timestamp;
        log.util.core.Logger.d(path);

        Map<String, Object> root = new HashMap<>();
        root.put("cmd", "write");
        // base 参数
        Map<String, String> base = RequestParams.buildFullParams();
        root.put("base", base);


        root.put("param", param);
        // 转成 JSON 字符串
        String json = new Gson().toJson(root);



        // The encoded string, not the plain JSON, becomes the posted body, even though connect
        // labels it application/json.
        String encodedBody = toolkit.codec.request.body.core.RequestEncoder.encode(json, "18050", "aispoken", timestamp);


        log.util.core.Logger.d(json);
        log.util.core.Logger.d(encodedBody);

        initClient();
        connect(callback, path, encodedBody);

    }


    /**
     * This and the other MessageCallback methods below only pass this object and their arguments
     * to MessageCallbackDefaults.
     */
    @Override
    public void showToast(CharSequence charSequence) {
        MessageCallbackDefaults.showToast(this, charSequence);
    }

    @Override
    public void showToastRes(int i) {
        MessageCallbackDefaults.showToastRes(this, i);
    }

    @Override
    public void onResult2(Object o) {
        MessageCallbackDefaults.onResult2(this, o);
    }

    @Override
    public void onResultDelayed(Object o, long l) {
        MessageCallbackDefaults.onResultDelayed(this, o, l);
    }

    @Override
    public void showError(CharSequence charSequence) {
        MessageCallbackDefaults.showError(this, charSequence);
    }
}
