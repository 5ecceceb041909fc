/*
 * Builds a JSON tracking event from the shared app config and posts it to the configured ad URL on
 * a background executor, reporting the outcome through a Callback. sendEvent nests the identity
 * block from buildBaseJson with vendor and event sections, writes it as the request body, and
 * reads the reply's status field. Any exception along the way leads to a resend through the same
 * instance, so the retry counter lives on the instance and is shared by every attempt made through
 * it.
 */
package com.fenvero.common.retain;

import android.util.Log;

import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.manager.TaskExecutor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * RetainEventRequest builds and posts tracking events to the configured ad URL.
 */
public class RetainEventRequest {

    private static final String TAG = "BizRetainEventRequest";

    /**
     * Called on the executor thread, not the caller's: onSuccess gets the raw response text and
     * onFailed a message.
     */
    public interface Callback {
        void onSuccess(String response);

        void onFailed(String message);
    }

    /**
     * Attempts already resent by this instance; it is set back to 0 only when retries run out.
     */
    private int retryCount = 0;

    /**
     * Copies identity and device fields from the config into one flat object. When no config is
     * set, the exception is logged and caught here, so callers get an empty object rather than an
     * exception.
     */
    public JSONObject buildBaseJson() {
        JSONObject object = new JSONObject();

        try {
            if (AppConfigHolder.getInstance().getConfig() == null) {
                Log.e(TAG, "MySdk is not init");
                throw new Exception("MySdk is not init");
            } else {
                Log.e(TAG, AppConfigHolder.getInstance().getConfig().checkEmpty());

                object.put("sha1", AppConfigHolder.getInstance().getConfig().getSha1());
                object.put("df", AppConfigHolder.getInstance().getConfig().getDf());
                object.put("userid", AppConfigHolder.getInstance().getConfig().getUserid());
                object.put("sid", AppConfigHolder.getInstance().getConfig().getSid());
                object.put("deviceid", AppConfigHolder.getInstance().getConfig().getDeviceid());
                object.put("osid", AppConfigHolder.getInstance().getConfig().getOsid());
                object.put("lg", AppConfigHolder.getInstance().getConfig().getLg());
                object.put("version", AppConfigHolder.getInstance().getConfig().getVersion());
                object.put("ua", AppConfigHolder.getInstance().getConfig().getUa());
                object.put("model", AppConfigHolder.getInstance().getConfig().getUa());
                // ap is always the fixed string wifi, not read from the config.
                object.put("ap", "wifi");
                object.put("appid", AppConfigHolder.getInstance().getConfig().getAppid());
                object.put("uag", AppConfigHolder.getInstance().getConfig().getUag());

                object.put("imei", AppConfigHolder.getInstance().getConfig().getImei());
                object.put("oaid", AppConfigHolder.getInstance().getConfig().getOaid());
                object.put("oaidmd5", AppConfigHolder.getInstance().getConfig().getOaidmd5());
                object.put("androidid", AppConfigHolder.getInstance().getConfig().getAndroidid());
                object.put("androididmd5", AppConfigHolder.getInstance().getConfig().getAndroididmd5());

                object.put("ip", AppConfigHolder.getInstance().getConfig().getIp());
                object.put("idfa", AppConfigHolder.getInstance().getConfig().getIdfa());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return object;
    }


    /**
     * Runs on TaskExecutor and returns at once. A failed attempt resends with the same arguments
     * until retryCount reaches getRequestRetryTimes(). With 2 configured, that is up to 3 posts in
     * all.
     */
    public void sendEvent(RetainManager.EventType eventType, String value, String activationtime, String pretaintime, Callback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString = AppConfigHolder.getInstance().getConfig().getAdUrl();

                    // A missing or malformed ad URL throws here and goes through the same retry
                    // path as a network failure.
                    URL url = new URL(urlString);

                    JSONObject root = new JSONObject();

                    JSONObject vendor = new JSONObject();
                    JSONObject event = new JSONObject();

                    root.put("cmd", "eventCall");
                    root.put("appid", AppConfigHolder.getInstance().getConfig().getAppid());
                    root.put("base", buildBaseJson());

                    vendor.put("trackid", AppConfigHolder.getInstance().getConfig().getTrackId());
                    event.put("type", eventType.getCode());

                    // Events sent with a null or empty value carry no value key.
                    if (StringUtil.isNotEmpty(value)) {
                        event.put("value", value);
                    }

                    // Payment events read the order id and product id from the config rather than
                    // from arguments, so the config must be updated before sending, as
                    // reportPayOrder does.
                    if (eventType == RetainManager.EventType.PAY || eventType == RetainManager.EventType.PAY_ORDER) {
                        event.put("out_trade_no", AppConfigHolder.getInstance().getConfig().getOut_trade_no());
                        event.put("product_id", AppConfigHolder.getInstance().getConfig().getProduct_id());
                    }

                    // The times are passed through unchanged; when one is null, org.json's put
                    // removes the name, so that key is absent from the body.
                    if (eventType == RetainManager.EventType.ACTIVE) {
                        event.put("activation_time", activationtime);
                    }

                    if (eventType == RetainManager.EventType.KEEP) {
                        event.put("activation_time", activationtime);
                        event.put("retain_time", pretaintime);
                    }

                    root.put("vendor", vendor);
                    root.put("event", event);

                    Log.d(TAG, urlString);
                    Log.d(TAG, root.toString());

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");

                    String body = root.toString();

                    // The inner try disconnects in every case, including when the write, read or
                    // parse throws; the exception still reaches the outer catch for a retry.
                    try {
                    DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                    writer.write(body.getBytes("utf8"));
                    writer.flush();
                    writer.close();

                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String newLine = "";
                    String html = "";

                    // readLine strips line breaks, so the lines are joined without them; JSON
                    // parsing is unaffected.
                    while ((newLine = reader.readLine()) != null) {
                        html += newLine;
                    }

                    Log.d(TAG, html);

                    JSONObject result = new JSONObject(html);

                    // getString throws if the reply has no status key, which is handled as a
                    // failed attempt and may trigger a resend.
                    String status = result.getString("status");

                    // An empty status counts as success
                    if (StringUtil.isEmpty(status)) {
                        callback.onSuccess(html);
                    } else {
                        // Status 100027 maps to a fixed user-facing message; any other non-empty
                        // status passes along the server's descinfo text, and a missing descinfo
                        // throws into the retry path.
                        if (status.equals("100027")) {
                            callback.onFailed("请检查权限或升级版本");
                        } else {
                            callback.onFailed(result.getString("descinfo"));
                        }
                    }
                    } finally {
                        conn.disconnect();
                    }

                } catch (Exception e) {
                    try {
                        // Each retry is a new task on the executor rather than a loop, and the
                        // count is checked before it is incremented. When retries run out, the
                        // counter is reset and the last exception message is reported.
                        if (AppConfigHolder.getInstance().getConfig().getRequestRetryTimes() > retryCount) {
                            retryCount = retryCount + 1;
                            sendEvent(eventType, value, activationtime, pretaintime, callback);
                        } else {
                            retryCount = 0;
                            callback.onFailed(e.getMessage());
                        }
                    } catch (Exception e2) {
                        // Reached when reading the retry limit itself fails, for example with no
                        // config set, so the failure is reported without a retry.
                        callback.onFailed(e2.getMessage());
                    }
                }
            }
        });
    }
}
