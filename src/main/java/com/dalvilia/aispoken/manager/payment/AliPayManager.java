/*
 * Takes a priced product, has the server create an Alipay order for it, then hands the returned
 * order string to the Alipay SDK. createOrder posts the request; on success it records the order
 * with PaymentTracker and calls startPay, which runs the SDK on a worker thread and comes back to
 * the main thread for the result. Only the success status leads on to PaymentManager's query,
 * tagged with "payCoins" or "payVip"; every other outcome ends in a toast.
 */
package com.dalvilia.aispoken.manager.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.PaymentManager;
import com.dalvilia.aispoken.manager.PaymentTracker;
import com.dalvilia.aispoken.network.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Alipay purchases: the server creates the order, the Alipay SDK pays it, and a paid order is
 * confirmed by querying the payment state (PaymentManager). pay buys points, payProduct a VIP
 * product.
 */
public class AliPayManager {
    /**
     * Compared against the SDK's resultStatus; any other status, a missing one included, counts as
     * not paid.
     */
    private static final String PAY_SUCCESS = "9000";

    private static AliPayManager instance;
    private static Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the application context, so the singleton does not hold on to the calling activity.
     */
    private AliPayManager(Context context) {
        AliPayManager.context = context.getApplicationContext();
    }

    /**
     * The context of the first call creates the instance; contexts passed in later calls are
     * ignored.
     */
    public static synchronized AliPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliPayManager(context);
        }
        return instance;
    }

    public void pay(double price, String productName, String couponId, String productId, Activity activity) {
        createOrder(price, productName, couponId, productId, activity, "payCoins");
    }

    public void payProduct(double price, String productName, String couponId, String productId, Context activity) {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws.
        createOrder(price, productName, couponId, productId, (Activity) activity, "payVip");
    }

    private void createOrder(double price, String productName, String couponId, String productId, Activity activity, String payType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productid", productId);
        params.put("couponid", couponId);
        // A double is sent in its Java string form: 9.9 becomes "9.9" and 10 becomes "10.0".
        params.put("price", String.valueOf(price));
        params.put("subject", productName);
        params.put("platformcode", "ALI");
        String json = RequestParams.buildTokenJson("CreatePaymentOrder", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The first argument is the current time in whole seconds, e.g. 1700000000123 ms gives
        // "1700000000".
        HttpRequestUtil.requestDataStrict(ApiClient2.getInstance().createOrder(System.currentTimeMillis() / 1000 + "", body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                // The order number is recorded before paying starts, so it is stored even if the
                // user abandons the cashier.
                PaymentTracker.getInstance().submitOrder(context, String.valueOf(price), result.out_trade_no, productId);
                startPay(activity, result.orderinfo, payType);
            }

            @Override
            public void onDefeat(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(String msg) {
                showToast("下单失败，请检查网络");
            }
        });
    }

    /**
     * The SDK call blocks until the user leaves the cashier, so it runs on a worker thread.
     */
    private void startPay(Activity activity, String orderInfo, String payType) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // The result is handled on the main looper, where the payment query and the toast run.
            mainHandler.post(() -> {
                if (PAY_SUCCESS.equals(result.get("resultStatus"))) {
                    PaymentManager.getInstance(context).queryPaymentInfo(payType, null);
                } else {
                    showToast("支付未完成");
                }
            });
        }).start();
    }

    private void showToast(String msg) {
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
