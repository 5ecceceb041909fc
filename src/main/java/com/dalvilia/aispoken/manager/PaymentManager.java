/*
 * Refreshes the signed-in user's VIP state from the server and passes it to local preferences and
 * RxBus subscribers. queryPaymentInfo checks login, network and a retry counter, then posts a
 * GetPaymentInfo request. On success it either stores the result through updateLocalPayState or,
 * for a "payVip" query whose end time hasn't changed, counts the attempt and asks again. The retry
 * counter lives in UserPrefs, so it persists across calls.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PaymentManager {


    public interface ResultCallback{
        public void onSuccess();
        public void onFailed(String orderCode);
    }
    public interface ChargeListener{
        public void onResult(int type, String message);
    }

    /**
     * Static, though assigned in the private constructor; only the context given to the first
     * getInstance call is kept, since later calls reuse the instance.
     */
    private static Context context;

    private PaymentManager(Context context) {
        this.context = context;

    }
    private static PaymentManager instance;

    /**
     * An empty status is stored as "-1". "pay_vip_success" is posted only for "payVip", while the
     * four other refresh events go out for every type. A status of "1" also resets the
     * "charge_num" config value to 0.
     */
    private void updateLocalPayState(String type, String endTime,String status) {
        if(StringUtil.isEmpty(status)){
            status = "-1";
        }
        UserPrefs.getInstance().setVipEndTime(endTime);
        UserPrefs.getInstance().setVipStatus(status);
        if(type.equals("payVip")){
            RxBus.get().post("refresh", new CouponItem("pay_vip_success"));
        }
        RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
        RxBus.get().post("refresh", new CouponItem("userinfo"));
        RxBus.get().post("refresh", new CouponItem("vip"));
        RxBus.get().post("refresh", new CouponItem("export"));
        if(status.equals("1")){
            ConfigStore.put("charge_num",0);
        }
    }


    /**
     * 获取实例
     */
    public static synchronized PaymentManager getInstance(Context context) {
        if(instance == null) {
            instance = new PaymentManager(context);
        }

        return instance;
    }

    public void queryPaymentInfo(String type, ChargeListener chargeListener) {
        // A logged-out user gets cleared VIP data (empty end time, status "-1") and refresh
        // events, and no request is sent.
        if(!UserInfoStore.getInstance().isLoggedIn()) {
            UserPrefs.getInstance().setVipEndTime("");
            UserPrefs.getInstance().setVipStatus("-1");
            RxBus.get().post("refresh", new CouponItem("vip"));
            RxBus.get().post("refresh", new CouponItem("userinfo"));
            return;
        }
        if(!Utils.isHasNet(context)) {
            return;
        }
        // Bounds the payVip re-query loop below. Each unchanged reply adds 1, starting from 0, so
        // requests go out at counts 0 through 20; the call that finds 21 resets the count to 0 and
        // stops.
        if(UserPrefs.getInstance().getConsumeNum() > 20) {
            UserPrefs.getInstance().setConsumeNum(0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        //添加公共参数
        String commonJson = RequestParams.buildCommonJson("GetPaymentInfo", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), commonJson);
        HttpRequestUtil.requestData(ApiClient3.getInstance().getPaymentInfo(ApiUrls.getServerUrl(), requestBody)
                , new ResponseCallback() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (type.equals("payVip")) {
                            // The reply didn't move the stored end time, so the same query repeats
                            // with the same listener; type must be non-null because equals is
                            // called on it.
                            if(UserPrefs.getInstance().getVipEndTime().equals(responseBean.vipendtime)){
                                int consumerNum = UserPrefs.getInstance().getConsumeNum();
                                consumerNum++;
                                UserPrefs.getInstance().setConsumeNum(consumerNum);
                                queryPaymentInfo("payVip",chargeListener);
                            } else{
                                updateLocalPayState("payVip", responseBean.vipendtime, responseBean.vipStatus+"");
                            }

                        } else {
                            updateLocalPayState("payCoins", responseBean.vipendtime, responseBean.vipStatus+"");
                        }
                        // Runs after every successful reply, including those that trigger a
                        // re-query.
                        AccessTokenManager.getInstance().refreshToken(true);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onDefeat(String code, String errorMsg) {

                    }
                });

    }
}
