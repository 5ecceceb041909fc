package com.fenvero.common;

import android.content.Context;
import android.util.Log;

import com.fenvero.common.bean.BaseConfig;
import com.fenvero.common.callback.MessageCallback;
import com.snowplowanalytics.snowplow.Snowplow;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Holds the one shared config. The user and pay values live in the same config, so getUserConfig and
 * getPayConfig hand out the object getConfig does. Null until init runs.
 */
public class AppConfigHolder {
    private static final String TAG = "AppConfigHolder";
    private static volatile AppConfigHolder instance;

    private BaseConfig config;
    private Context context;

    public static AppConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AppConfigHolder.class) {
                if (instance == null) {
                    instance = new AppConfigHolder();
                }
            }
        }
        return instance;
    }

    /**
     * @param appId used when the config carries no app id of its own
     */
    public void init(String appId, BaseConfig config) {
        if (config.getAppid() == null || config.getAppid().isEmpty()) {
            config.setAppid(appId);
        }
        this.config = config;
    }

    public BaseConfig getConfig() {
        return config;
    }

    public BaseConfig getUserConfig() {
        return config;
    }

    public BaseConfig getPayConfig() {
        return config;
    }

    /**
     * Asks the analytics SDK for the OAID, stores it and its md5 in the config, then passes it on.
     */
    public void requestOaid(Context context, OnGetOaidListener listener) {
        this.context = context.getApplicationContext();
        UMConfigure.getOaid(this.context, oaid -> {
            if (config != null) {
                config.setOaid(oaid);
                config.setOaidmd5(oaid == null || oaid.isEmpty() ? "" : MessageCallback.md5(oaid));
            }
            listener.onGetOaid(oaid);
        });
    }

    /**
     * Creates the tracker under the namespace, sending to the config's ad URL, with the config as its app
     * id. Needs requestOaid to have run, for the context.
     */
    public void initTracker(String namespace, boolean debug) {
        if (context == null || config == null) {
            Log.e(TAG, "initTracker before requestOaid/init");
            return;
        }
        Snowplow.createTracker(context, namespace, config.getAdUrl()).setAppId(AppConfig.JsonUtil.toJson(config));
        if (debug) {
            Log.d(TAG, "tracker " + namespace + " -> " + config.getAdUrl());
        }
    }
}
