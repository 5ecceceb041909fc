package com.dalvilia.aispoken.utils;

import android.app.Activity;

import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.manager.TaskExecutor;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.utils.export.UploadFileManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;

import log.util.core.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a finished recording to the app server: uploadFile hands back the URL it is served under,
 * startRecordTrans also has the speech turned into text. Results come on the main thread.
 */
public class AliRecordTrans {
    private static final OkHttpClient client = new OkHttpClient();
    private final Activity activity;
    private final WebSocketListener listener;

    public AliRecordTrans(Activity activity, WebSocketListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Uploads the recording; the listener's onText gets its URL, or an empty string when the upload failed.
     */
    public void uploadFile(String path, String format) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                String url = UploadFileManager.upload(path, "record_" + System.currentTimeMillis() + "." + format);
                activity.runOnUiThread(() -> listener.onText(url));
            } catch (IOException e) {
                Logger.e("uploadFile failed: " + e.getMessage());
                activity.runOnUiThread(() -> listener.onText(""));
            }
        });
    }

    /**
     * Uploads the recording and has it recognised; the listener's onResult gets (0, text, url), the text
     * empty when nothing was recognised or the request failed.
     */
    public void startRecordTrans(String path) {
        TaskExecutor.getInstance().execute(() -> {
            String url = "";
            String text = "";
            try {
                url = UploadFileManager.upload(path, "record_" + System.currentTimeMillis() + ".wav");
                text = recognize(url);
            } catch (IOException | RuntimeException e) {
                Logger.e("startRecordTrans failed: " + e.getMessage());
            }
            String resultUrl = url;
            String resultText = text;
            activity.runOnUiThread(() -> listener.onResult(0, resultText, resultUrl));
        });
    }

    private static String recognize(String url) throws IOException {
        HashMap<String, Object> param = new HashMap<>();
        param.put("url", url);
        String json = RequestParams.buildObjectJson("recordTrans", param);
        Request request = new Request.Builder().url(AppConstants.SERVER_BASE_URL + "speak/api/recordTrans")
                .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonObject data = answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
            return data != null && data.has("text") ? data.get("text").getAsString() : "";
        }
    }
}
