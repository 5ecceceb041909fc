package com.dalvilia.aispoken.utils.export;

import android.app.Activity;

import com.dalvilia.aispoken.api.listener.ResultListener;
import com.dalvilia.aispoken.manager.TaskExecutor;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads pictures and recordings to the app server, which answers with the URL it serves them under.
 */
public class UploadFileManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static volatile UploadFileManager instance;

    public static UploadFileManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (UploadFileManager.class) {
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads a feedback picture and keeps its URL as the feedback URL; the callback runs on the main
     * thread after a successful upload only.
     *
     * @param format the picture's file type, e.g. "png"
     */
    public void uploadFeedBackToOSS(Activity activity, String path, String format,
                                    BaseShareExportVoiceDataManage.OnCallBackOneResult callback) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                String url = upload(path, "feedback_" + System.currentTimeMillis() + "." + format);
                UserPrefs.getInstance().setFeedBackUrl(url);
                activity.runOnUiThread(callback::onSuccess);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Uploads the camera photo; the listener gets its URL, or the failure, on the main thread.
     */
    public void uploadCameraPicture(Activity activity, String path, String fileName, ResultListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                String url = upload(path, fileName);
                activity.runOnUiThread(() -> listener.onSuccess(url));
            } catch (IOException e) {
                activity.runOnUiThread(() -> listener.onFailed(e.getMessage()));
            }
        });
    }

    /**
     * Posts the file as the multipart part "file" to the server's upload address and returns the
     * data.url of its answer. Blocks; call off the main thread.
     */
    public static String upload(String path, String fileName) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(new File(path), MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(AppConstants.SERVER_BASE_URL + "upload").post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!answer.has("data") || !answer.getAsJsonObject("data").has("url")) {
                throw new IOException("upload failed: " + answer);
            }
            return answer.getAsJsonObject("data").get("url").getAsString();
        } catch (RuntimeException e) {
            throw new IOException("upload failed: " + e.getMessage());
        }
    }
}
