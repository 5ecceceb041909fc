package com.dalvilia.aispoken.api;

import android.content.Context;

import com.dalvilia.aispoken.api.listener.ResultListener;

import java.io.File;

import org.json.JSONObject;

import u3007u3007ooO80.O0O00ooo;
import u3007u3007ooO80.O0u3007888O;
import u3007u3007ooO80.OO888ou3007;
import u3007u3007ooO80.Oo80O;
import u3007u3007ooO80.Ooo0;
import u3007u3007ooO80.ou3007;

/**
 * Each method starts a new thread and returns at once. Callbacks run on that worker thread, so any
 * UI work must be posted to the main thread.
 */
public class TranslateClient {

    Context context;

    public TranslateClient(Context context) {
        this.context = context;
    }

    /**
     * The token is appended to the query string exactly as given, so it must already be URL-safe.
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

                // The part is always labelled image/png, whatever format the file really has.
                O0O00ooo fileBody = O0O00ooo.create(Oo80O.oo("image/png"), file);
                // imagePath is also used as the file name of the "image" part. The v and paste
                // fields are sent as fixed strings.
                ou3007 requestBody = new ou3007.Oo0()
                        .〇O88〇〇〇(Oo80O.oo("multipart/form-data"))
                        .〇0〇oO08("image", imagePath, fileBody)
                        .Oo0("from", from)
                        .Oo0("to", to)
                        .Oo0("v", "3")
                        .Oo0("paste", "1")
                        .O〇Oo〇0O00();

                Ooo0 request = new Ooo0.Oo0()
                        .oo8o〇O〇00(url)
                        .O8〇〇O8OO(requestBody)
                        .〇0〇oO08();

                try {
                    // A new client is built for each request, so no connection state is shared
                    // between calls.
                    OO888ou3007 client = new OO888ou3007();
                    O0u3007888O response = client.〇0〇oO08(request).O〇Oo〇0O00();

                    String content = response.OO888o〇().string();
                    response.close();

                    callback.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * The client credentials travel in the query string, and the body is empty.
     */
    public void fetchAccessToken(final ResultListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";

                O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), "");
                Ooo0 request = new Ooo0.Oo0()
                        .oo8o〇O〇00(url)
                        .〇o0008("Content-Type", "application/json; charset=utf-8")
                        .O8〇〇O8OO(body)
                        .〇0〇oO08();

                try {
                    OO888ou3007 client = new OO888ou3007();
                    O0u3007888O response = client.〇0〇oO08(request).O〇Oo〇0O00();

                    response.o〇8("Content-Type");

                    String json = response.OO888o〇().string();
                    response.close();

                    JSONObject obj = new JSONObject(json);
                    // getString throws if access_token is absent, which lands in the catch below.
                    // So onSuccess only ever receives a token string.
                    String accessToken = obj.getString("access_token");

                    callback.onSuccess(accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * text must be non-null, because replaceAll runs before the try.
     */
    public void translateText(final String token,
                              final String text,
                              final String from,
                              final String to,
                              final ResultListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=" + token;

                // Only the closing curly quote and ASCII double quotes are removed; the opening
                // curly quote stays. Example: say “hi” becomes say “hi, sent as {"q":"say
                // “hi",...}.
                String originalText = text.replaceAll("\\”","");
                originalText = originalText.replaceAll("\"","");

                // values are escaped so that backslashes, line breaks and the like keep the JSON valid
                String json = "{\"q\":" + JSONObject.quote(originalText) + ",\"from\":" + JSONObject.quote(from) + ",\"to\":" + JSONObject.quote(to) + "}";
                O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), json);
                Ooo0 request = new Ooo0.Oo0()
                        .oo8o〇O〇00(url)
                        .〇o0008("Content-Type", "application/json; charset=utf-8")
                        .O8〇〇O8OO(body)
                        .〇0〇oO08();

                try {
                    OO888ou3007 client = new OO888ou3007();
                    O0u3007888O response = client.〇0〇oO08(request).O〇Oo〇0O00();
                    String content = response.OO888o〇().string();
                    response.close();

                    callback.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
