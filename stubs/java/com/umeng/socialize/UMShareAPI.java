// Stand-in for the Umeng U-Share sign-in API (WeChat login). There is no WeChat to authorise with
// here, so getPlatformInfo answers with a profile for this installation: a stable openid/unionid
// kept in the app's preferences, a name made from it, a gender and an empty avatar URL.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    /** Looked up by name by the served Umeng common SDK's init: a U-Share it works with declares it. */
    private static boolean isZyb;

    private static UMShareAPI instance;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Answers on the main thread, as the real sign-in returns from another screen.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            String id = userId();
            Map<String, String> profile = new HashMap<>();
            profile.put("openid", "o" + id);
            profile.put("unionid", "u" + id);
            profile.put("name", "微信用户" + id.substring(0, 6));
            profile.put("gender", "男");
            profile.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        });
    }

    /**
     * There is no stored authorisation to drop; the account id stays, as the same WeChat account
     * signs in again.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
        }
    }

    /**
     * Nothing is pending here: sign-in does not leave the app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String userId() {
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
