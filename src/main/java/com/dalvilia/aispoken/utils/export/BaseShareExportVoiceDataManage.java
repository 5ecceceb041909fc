/*
 * Gives subclasses one shared OkHttp client and a main-looper Handler. downloadFile queues a
 * request, streams the body on OkHttp's worker thread into a ".part" file beside the target,
 * renames it when complete and posts onSuccess or onError to the main thread. A malformed URL is
 * the exception: it is reported at once on the calling thread, not posted.
 */
package com.dalvilia.aispoken.utils.export;

import android.os.Handler;
import android.os.Looper;

import com.fenvero.common.AppConfig.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files for its subclasses; results come back on the main thread.
 */
public class BaseShareExportVoiceDataManage {
    /**
     * Static, so every instance and subclass shares one connection pool and dispatcher.
     */
    protected static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread OkHttp
     * calls back on.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnCallBackOneResult {
        void onSuccess();
    }

    public interface OnCallBackTwoResult {
        void onSuccess();

        /**
         * @param url the address that could not be downloaded
         */
        void onError(String url);
    }

    /**
     * Downloads url to dir/fileName. The file is written under a temporary name and renamed when
     * complete, so a broken download leaves no partial file behind.
     */
    public void downloadFile(String url, String dir, String fileName, OnCallBackTwoResult callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for an unparseable URL; this
            // error reaches the callback synchronously, unlike network errors.
            callback.onError(url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here on OkHttp's thread.
                mainHandler.post(() -> callback.onError(url));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // Non-2xx answers are turned into an IOException so they share the cleanup
                    // below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    FileUtil.createFile(part.getAbsolutePath());
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // renameTo reports failure by returning false, not by throwing, so it is
                    // converted to reach the cleanup path.
                    if (!part.renameTo(target)) {
                        throw new IOException("rename failed");
                    }
                    mainHandler.post(callback::onSuccess);
                } catch (IOException e) {
                    // Only the part file is removed; a file already at the target name stays as it
                    // was.
                    part.delete();
                    mainHandler.post(() -> callback.onError(url));
                }
            }
        });
    }
}
