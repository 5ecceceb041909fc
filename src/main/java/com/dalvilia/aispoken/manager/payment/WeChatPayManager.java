/*
 * Has the server create a WeChat Pay order for a priced product, then sends the returned prepay
 * fields to the WeChat app. pay and payOrder both go through createOrder in the same way; a
 * successful reply is recorded with PaymentTracker and passed to startPay, which builds a PayReq
 * from the reply and sends it. Server rejections, network failures and a request the SDK does not
 * send each end in a toast, and showToast posts to the main looper so it can be called from any
 * thread.
 */
package com.dalvilia.aispoken.manager.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient2;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.PaymentTracker;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * WeChat Pay purchases: the server creates the order and the WeChat app pays it. pay buys points,
 * payOrder a VIP product. WeChat reports the outcome to the app itself, not to this call.
 */
public class WeChatPayManager {
    private static WeChatPayManager instance;
    private static Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WeChatPayManager(Context context) {
        WeChatPayManager.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance's context; contexts passed later are ignored.
     */
    public static synchronized WeChatPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPayManager(context);
        }
        return instance;
    }

    public void pay(String productName, double price, String couponId, String productId, Activity activity) {
        createOrder(productName, price, couponId, productId);
    }

    public void payOrder(String productName, double price, String couponId, String productId, Activity activity) {
        createOrder(productName, price, couponId, productId);
    }

    private void createOrder(String productName, double price, String couponId, String productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productid", productId);
        params.put("couponid", couponId);
        // Built like the Alipay request, with only platformcode differing; a price of 9.9 is sent
        // as "9.9".
        params.put("price", String.valueOf(price));
        params.put("subject", productName);
        params.put("platformcode", "WX");
        String json = RequestParams.buildTokenJson("CreatePaymentOrder", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The first argument is the current epoch time in whole seconds, as a string.
        HttpRequestUtil.requestDataStrict(ApiClient2.getInstance().createOrder(System.currentTimeMillis() / 1000 + "", body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                // The order is recorded with its out_trade_no before the WeChat app is opened.
                PaymentTracker.getInstance().submitOrder(context, String.valueOf(price), result.out_trade_no, productId);
                startPay(result);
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

    private void startPay(ResponseBean order) {
        // The API object is created and registered with the appid from this order's reply, so each
        // payment uses the app id the server returned.
        IWXAPI api = WXAPIFactory.createWXAPI(context, order.appid);
        api.registerApp(order.appid);
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packagevalue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        // A false result means the request was not handed to WeChat; a true one says nothing yet
        // about payment.
        if (!api.sendReq(req)) {
            showToast("支付未完成");
        }
    }

    private void showToast(String msg) {
        mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
