/*
 * Keeps a server access token and its expiry in SPUtils storage, and fetches a new pair with a
 * MixAuthToken request when forced or when an hour or less remains. A still-valid stored token is
 * passed to Oo0.Oo0〇8 without a network call. A freshly fetched token is only stored, and reaches
 * Oo0.Oo0〇8 on the next non-forced call that finds it valid. startAutoRefresh runs the non-forced
 * check at once and then every 30 minutes.
 */
package com.dalvilia.aispoken.manager;

import Oo0u30078.o8u30070u3007.Oo0.Oo0;

import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.utils.SPUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccessTokenManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AccessTokenManager instance;

    // 双重校验锁获取一个单例对象
    public static AccessTokenManager getInstance() {
        if (instance == null) {
            synchronized (AccessTokenManager.class) {
                if (instance == null) {
                    instance = new AccessTokenManager();
                }
            }
        }
        return instance;
    }


    /**
     * 刷新token
     *
     * @param forceRefresh 强制刷新
     */
    public void refreshToken(boolean forceRefresh) {
        if (!forceRefresh) {
            // Expiry is kept in seconds, since the success handler divides the server value by
            // 1000, and it defaults to 0, so a first run always falls through to a fetch.
            long expires_time = (long) SPUtils.get("token_expires_time", 0L);
            long now_time = System.currentTimeMillis() / 1000;
            // The stored token is reused only with more than 3600 s left: expiry 10000 at now 6000
            // leaves 4000 and returns early, while at now 6500 it leaves 3500 and refetches.
            if (expires_time - now_time > 60 * 60) {
                String accessToken = (String) SPUtils.get("access_token", "");
                Oo0.Oo0〇8(accessToken);
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        String usersign = RequestParams.buildCommonJson("MixAuthToken", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), usersign);

        HttpRequestUtil.requestDataRaw(ApiClient3.getInstance().postRaw(ApiUrls.getUrl(), body), new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean respData) {
                String access_token = respData.access_token;
                long expires_time = Long.valueOf(respData.expires_time);
                SPUtils.put("token_expires_time", expires_time / 1000);
                SPUtils.put("access_token", access_token);
            }

            @Override
            public void onDefeat(String sid, String error) {

            }

            @Override
            public void onFailure(String t) {

            }
        });
    }

    /**
     * 自动刷新
     */
    public void startAutoRefresh() {
        Timer timer = new Timer();
        // Delay 0 runs a check immediately, and the period of 1000*60*30 ms is 30 minutes, half
        // the one-hour threshold, so a check comes before fewer than 30 minutes remain. Each call
        // starts another Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshToken(false);
            }
        }, 0, 1000 * 60 * 30);
    }
}
