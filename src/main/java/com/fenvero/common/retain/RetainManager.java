/*
 * Offers one shared entry point for reporting activation, registration, payment and retention
 * events, each sent through its own RetainEventRequest that posts on a background executor.
 * Creating a new request object per report keeps retry counters from carrying over between events,
 * and the caller's callback is wrapped so it may be null. Activation and retention remember what
 * was sent in ConfigStore, so activation stops once it succeeds and retention is sent only when
 * the stored date differs from today.
 */
package com.fenvero.common.retain;

import android.content.Context;
import android.util.Log;

import com.fenvero.common.AppConfigHolder;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;

/**
 * Singleton manager for sending retention tracking events.
 */
public class RetainManager {

    private static final String TAG = "RetainManager2";

    /**
     * Each type carries the code sent as event.type.
     */
    public enum EventType {
        ACTIVE("0"),        // 激活
        REGISTER("1"),      // 注册
        PAY("2"),           // 付费
        
        KEEP("3"),          // 留存

        PAY_ORDER("4"),     // 付费（订单）

        ;

        private String code;

        EventType(String code) {
            this.code=code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Singleton pattern: private instance variable.
     */
    private volatile static RetainManager instance;

    /**
     * Get the shared instance of RetainManager.
     *
     * @return The shared instance of RetainManager.
     */
    public static RetainManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance outside the lock.
        if (instance == null) {
            synchronized (RetainManager.class) {
                if (instance == null) {
                    instance = new RetainManager();
                }
            }
        }
        return instance;
    }



    /**
     * 带激活时间和留存时间的事件, 回调可为空
     */
    private void sendEventWithCallback(EventType eventType, String value, String activationtime, String pretaintime, RetainEventRequest.Callback callback){

        RetainEventRequest retainEventRequest = new RetainEventRequest();

        retainEventRequest.sendEvent(eventType, value, activationtime, pretaintime, new RetainEventRequest.Callback() {
            @Override
            public void onSuccess(String e) {

                if (callback != null){
                    callback.onSuccess(e);
                }

            }

            @Override
            public void onFailed(String e) {

                if (callback != null){
                    callback.onFailed(e);
                }

            }
        });
    }

    /**
     * 只带 value 的事件, 回调可为空
     */
    private void sendEventSimple(EventType eventType, String value, RetainEventRequest.Callback callback){

        RetainEventRequest retainEventRequest = new RetainEventRequest();

        // Passes null for both times, so an ACTIVE event built here carries no activation_time
        // key.
        retainEventRequest.sendEvent(eventType, value, null, null, new RetainEventRequest.Callback() {
            @Override
            public void onSuccess(String e) {
                if (callback != null){
                    callback.onSuccess(e);
                }
            }

            @Override
            public void onFailed(String e) {
                if (callback != null){
                    callback.onFailed(e);
                }
            }
        });
    }

    /**
     * 付费
     */
    public void reportPay(Context context, RetainEventRequest.Callback callback) {
        try {

            // The fee is whatever was last stored in the config, for example by reportPayOrder; if
            // reading it throws, the error is logged and nothing is sent.
            String value = AppConfigHolder.getInstance().getConfig().getFee();

            sendEventSimple(EventType.PAY, value, callback);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 付费（订单）
     */
    public void reportPayOrder(Context context, String fee, String out_trade_no, String product_id, RetainEventRequest.Callback callback) {
        try {

            // Stored first because the request takes PAY_ORDER's out_trade_no and product_id from
            // the config, not from these arguments.
            AppConfigHolder.getInstance().getConfig().setOut_trade_no(out_trade_no);
            AppConfigHolder.getInstance().getConfig().setProduct_id(product_id);
            AppConfigHolder.getInstance().getConfig().setFee(fee);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // Sent outside the try, so the event goes out with fee as its value even if updating the
        // config failed.
        sendEventSimple(EventType.PAY_ORDER, fee, callback);
    }

    /**
     * 注册
     */
    public void reportRegister(Context context, RetainEventRequest.Callback callback) {

        sendEventSimple(EventType.REGISTER, null, callback);
    }

    /**
     * 留存, 每天最多上报一次
     */
    public void reportKeep(Context context,  RetainEventRequest.Callback callback) {

        // Today as yyyy-MM-dd, built from epoch seconds passed as a string, to compare with the
        // stored dates in the same format.
        final String today = ApiUrls.formatDate(System.currentTimeMillis() / 1000+"", "yyyy-MM-dd");
        String activitiontime = ConfigStore.getActivationDate();
        String oldTime = ConfigStore.getKeepDate();

        // Until the first successful retention report, the activation date serves as the last
        // reported day.
        if (StringUtil.isEmpty(oldTime)){
            oldTime = activitiontime;
        }

        // Sends only when a previous day is known and differs from today. For example, with an
        // activation date of day D and no keep date, a call on D sends nothing; a call on D+1
        // sends retain_time D and, on success, stores D+1, so later calls that day send nothing.
        if (!StringUtil.isEmpty(oldTime) && !today.equals(oldTime)) {

            sendEventWithCallback(EventType.KEEP, null, activitiontime, oldTime, new RetainEventRequest.Callback() {
                @Override
                public void onSuccess(String e) {
                    ConfigStore.setKeepDate(today);

                    if (callback != null){
                        callback.onSuccess(e);
                    }
                }

                @Override
                public void onFailed(String e) {
                    // A failed report leaves the keep date unchanged, so the next call the same
                    // day tries again.
                    if (callback != null){
                        callback.onFailed(e);
                    }
                }
            });

        }
    }


    /**
     * 激活
     */
    public void reportActive(Context context, RetainEventRequest.Callback callback) {
        try {

            // Skips when the file at the config path exists or the active flag is set; a null
            // config throws here and is only logged.
            if (!FileUtil.exists(AppConfigHolder.getInstance().getConfig().getConfPath()) && !(boolean) ConfigStore.get("active", false)){

                sendEventSimple(EventType.ACTIVE, null, new RetainEventRequest.Callback() {
                    @Override
                    public void onSuccess(String e) {

                        // The flag and activation date are saved only on success, so a failed
                        // activation is retried on a later call, and reportKeep has no base date
                        // until then.
                        ConfigStore.put("active", true);
                        ConfigStore.setActivationDate(ApiUrls.formatDate(System.currentTimeMillis() / 1000+"", "yyyy-MM-dd"));

                        if (callback != null){
                            callback.onSuccess(e);
                        }
                    }

                    @Override
                    public void onFailed(String e) {
                        if (callback != null){
                            callback.onFailed(e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


}
