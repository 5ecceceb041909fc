/*
 * Calls a remote machine-translation HTTP API through OkHttp. fetchAccessToken obtains a token,
 * and both translate methods take that token as a query parameter, so the token fetch must finish
 * first. Each method starts its own thread, executes the request synchronously there, and reports
 * through ResultListener: onSuccess with the reply text or token, onFailed with the exception
 * message. The listener therefore runs on that worker thread, not on the main thread.
 */
package com.dalvilia.aispoken.api;

import android.content.Context;

import com.dalvilia.aispoken.api.listener.ResultListener;

import java.io.File;

import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.MultipartBody;

public class TranslateClient {

    Context context;

    public TranslateClient(Context context) {
        this.context = context;
    }

    /**
     * Uploads the image file at imagePath as a multipart form together with the source and target
     * language codes, and hands the raw reply text to onSuccess unparsed.
     */
    public void translateImage(final String token,
                               final String imagePath,
                               final String from,
                               final String to,
                               final ResultListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://aip.baidubce.com/file/2.0/mt/pictrans/v1?access_token=" + token;
                File file = new File(imagePath);

                // A missing or unreadable file surfaces only when the body is written inside
                // execute, so it reaches onFailed rather than throwing here.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                // The full imagePath is sent as the part's filename, so the server receives the
                // local path string.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MediaType.parse("multipart/form-data"))
                        .addFormDataPart("image", imagePath, fileBody)
                        .addFormDataPart("from", from)
                        .addFormDataPart("to", to)
                        .addFormDataPart("v", "3")
                        .addFormDataPart("paste", "1")
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                try {
                    // A fresh OkHttpClient is built for each call, so requests share no connection
                    // pool.
                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();

                    // string() consumes the whole body and can be read only once; the response is
                    // closed afterwards to release the connection.
                    String content = response.body().string();
                    response.close();

                    callback.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage() can return null, so the listener may receive a null failure
                    // message.
                    callback.onFailed(e.getMessage());
                }
            }
        }).start();
    }
    /**
     * Posts an empty JSON body with the client credentials in the query string and returns only
     * the access_token field of the JSON reply. A reply without that field makes getString throw a
     * JSONException, which is reported through onFailed.
     */
    public void fetchAccessToken(final ResultListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .post(body)
                        .build();

                try {
                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();

                    response.header("Content-Type");

                    String json = response.body().string();
                    response.close();

                    JSONObject obj = new JSONObject(json);
                    String accessToken = obj.getString("access_token");

                    callback.onSuccess(accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(e.getMessage());
                }
            }
        }).start();
    }

    public void translateText(final String token,
                              final String text,
                              final String from,
                              final String to,
                              final ResultListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=" + token;

                // Strips every right curly quotation mark and then every ASCII double quote before
                // the JSON is built. For example, a"b”c becomes abc, while a left curly quotation
                // mark is kept.
                String originalText = text.replaceAll("\\”","");
                originalText = originalText.replaceAll("\"","");

                // values are escaped so that backslashes, line breaks and the like keep the JSON valid
                String json = "{\"q\":" + JSONObject.quote(originalText) + ",\"from\":" + JSONObject.quote(from) + ",\"to\":" + JSONObject.quote(to) + "}";
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .post(body)
                        .build();

                try {
                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();
                    String content = response.body().string();
                    response.close();

                    callback.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(e.getMessage());
                }
            }
        }).start();
    }
}
