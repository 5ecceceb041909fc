package com.dalvilia.aispoken.utils;

import android.content.Context;

import log.util.core.Logger;

/**
 * Reports registration and payment to the attribution service. The attribution SDK is not part of
 * this build, so the reports, with the device id they would carry, are written with Logger.d (silent
 * when the app turns debugging off).
 */
public class GravityEngineHelper {
    private static final GravityEngineHelper instance = new GravityEngineHelper();
    private static String deviceId = "";
    private static boolean started;

    public static GravityEngineHelper getInstance() {
        return instance;
    }

    public static void initGravityEngineSDK(Context context, boolean debug) {
        started = true;
        Logger.d("GravityEngine started, debug=" + debug);
    }

    public static void initDeviceIdId(String androidId) {
        deviceId = androidId;
    }

    /**
     * @param amountFen the amount in fen (1/100 yuan)
     */
    public void trackPayEvent(int amountFen, String currency, String orderId, String itemName, String payType) {
        report("pay amount=" + amountFen + " " + currency + " order=" + orderId + " item=" + itemName + " via=" + payType);
    }

    public void trackRegisterEvent() {
        report("register");
    }

    private void report(String event) {
        if (started) {
            Logger.d("GravityEngine " + event + " device=" + deviceId);
        }
    }
}
