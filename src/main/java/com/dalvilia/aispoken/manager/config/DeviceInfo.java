package com.dalvilia.aispoken.manager.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.utils.Utils;

import java.security.MessageDigest;

/**
 * The device and app fields every request carries in its "base" part. They stay empty until
 * collectDeviceInfo runs.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    /** SHA1 of the app's signing certificate, sent as sha1. */
    public String apiKey;
    public String deviceId;
    /** Sent as osid. */
    public String platform;
    /** Sent as lg. */
    public String language;
    /** The app channel, sent as df. */
    public String channel;
    public String appVersion;
    /** Brand, model and system version, sent as ua. */
    public String deviceDescription;
    /** The system HTTP user agent. */
    public String userAgent;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public void collectDeviceInfo() {
        Context context = BaseApplication.getInstance();
        platform = "and";
        language = "zh_hans";
        channel = Utils.getAppChannel();
        deviceId = Utils.getDeviceId(context);
        deviceDescription = Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        userAgent = System.getProperty("http.agent", "");
        apiKey = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            appVersion = info.versionName;
            if (info.signatures != null && info.signatures.length > 0) {
                apiKey = sha1(info.signatures[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-case hex pairs joined by colons, the form keytool prints.
     */
    private static String sha1(Signature signature) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
