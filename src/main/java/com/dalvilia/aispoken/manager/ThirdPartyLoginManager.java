/*
 * Logs a user in either by phone number over SMS or with third-party account details, and on
 * success fills and saves the shared UserInfo. Both public methods store the callback in one field
 * and post a Message to a Handler. Its handleMessage builds a ThirdPartyLogin request map, sends
 * it with HttpRequestUtil.requestData to ApiUrls.getUrl(), and reports through that field. A
 * success also copies userid and sid into AppConfigHolder's user config, bumps a per-method login
 * counter in SPUtils, posts RxBus "refresh" events and asks PaymentManager to query payment info.
 * A server rejection posts "login_cancel" before it reports failure.
 */
package com.dalvilia.aispoken.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfigHolder;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.network.bean.ParamsInfos;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.personal.PersonalInfoStore;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ThirdPartyLoginManager {
    /**
     * Created once with the Context of the first getInstance call, and contexts passed later are
     * ignored.
     */
    private static ThirdPartyLoginManager sInstance;
    private Context context;

    /**
     * Both flows share this one field, and each login call replaces it, so a response is reported
     * to whichever callback was set most recently.
     */
    private LoginCallback callback;

    private ThirdPartyLoginManager(Context context) {
        this.context = context;
    }

    /**
     * synchronized lets only one thread at a time run the null check and creation.
     */
    public synchronized static ThirdPartyLoginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThirdPartyLoginManager(context);
        }
        return sInstance;
    }

    /**
     * 手机登录
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public void loginWithSms(String phone, LoginCallback callback) {
        // The callback is stored before posting because handleMessage reads the field when the
        // response arrives.
        this.callback = callback;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = phone;
        // Hands the work to smsLoginHandler, so the request is built on the Looper thread that
        // created this manager, not on the caller's thread.
        smsLoginHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String phone = (String) msg.obj;


            HashMap<String, String> params = new HashMap<>();
            params.put("authtype", "SMS");
            params.put("authname", phone);
            // The password is the phone number plus a fixed suffix, and the same value is saved
            // into UserInfo on success, so the stored credentials match what was sent.
            params.put("authpassword", phone + "aispoken");
            // isforcebindphone is "1" in both login flows, and profile fields with no value are
            // sent as empty strings.
            params.put("isforcebindphone", "1");
            params.put("name", phone);
            params.put("sex", "");
            params.put("qq", "");
            params.put("telephone", phone);
            params.put("weixin", "");
            params.put("email", "");
            params.put("photo", "");
            params.put("authunionid", phone + "examplevendor");

            String paramsJson = RequestParams.buildCommonJson("ThirdPartyLogin", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramsJson);
            HttpRequestUtil.requestData(ApiClient3.getInstance().post(ApiUrls.getUrl(), body), new ResponseCallback() {

                @Override
                public void onDefeat(String sid, String message) {
                    // A server rejection broadcasts "login_cancel" on the "refresh" tag before
                    // onFailed, while onFailure reports only through the callback.
                    RxBus.get().post("refresh", new CouponItem("login_cancel"));
                    callback.onFailed(message);
                }

                @Override
                public void onFailure(String failureString) {
                    callback.onFailed(failureString);
                }

                @Override
                public void onSuccess(ResponseBean respData) {
                    // Takes the UserInfo from UserInfoStore, overwrites its identity and profile
                    // fields with the response, and saves it back with saveUserInfo.
                    UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                    userInfo.userid = respData.userid;
                    userInfo.sid = respData.sid;
                    userInfo.name = respData.name;
                    String sex = respData.sex;
                    // A numeric string is parsed as it stands ("2" gives 2), "m" or "man" gives 0,
                    // any other text gives 1, and null or empty also gives 1.
                    if (sex != null && !"".equals(sex)) {
                        if (StringUtil.isNumeric(sex)) {
                            userInfo.sex = Integer.parseInt(sex);
                        } else {
                            if (sex.equals("m") || sex.equals("man")) {
                                userInfo.sex = 0;
                            } else {
                                userInfo.sex = 1;
                            }
                        }
                    } else {
                        userInfo.sex = 1;
                    }
                    userInfo.qq = respData.qq;
                    userInfo.weixin = respData.weixin;
                    // Telephone comes from the phone that was sent, not from the response.
                    userInfo.telephone = phone;
                    userInfo.email = respData.email;
                    userInfo.photo = respData.photo;
                    userInfo.authType = "SMS";
                    userInfo.authName = phone;
                    userInfo.authPassword = phone + "aispoken";
                    userInfo.authUnionid = phone;
                    userInfo.usersign = respData.usersign;
                    userInfo.isFirstLogin = respData.isFirstLogin;
                    UserInfoStore.getInstance().saveUserInfo(userInfo);

                    //设置要保存的userid与usersid
                    try {
                        // Failures here are printed and swallowed, so callback.onSuccess and the
                        // follow-up events still run.
                        AppConfigHolder.getInstance().getUserConfig().setUserid(userInfo.userid);
                        AppConfigHolder.getInstance().getUserConfig().setSid(userInfo.sid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In this flow the caller hears of success before the counter update and the
                    // RxBus posts.
                    callback.onSuccess();

                    // Counts SMS logins: the stored value defaults to 0, so the first login writes
                    // 1 and a stored 4 becomes 5.
                    int number = (int) SPUtils.get(PersonalInfoStore.userinfoPhoneKey, 0);
                    SPUtils.put(PersonalInfoStore.userinfoPhoneKey, number + 1);
                    RxBus.get().post("refresh", new CouponItem("login"));
                    PaymentManager.getInstance(context).queryPaymentInfo("", null);
                    RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));

                }
            });

        }
    };

    /**
     * 第三方登录
     *
     * @param paramsInfos 第三登录实例
     * @param callback    回调
     */
    public void loginWithParams(ParamsInfos paramsInfos, LoginCallback callback) {
        // The same hand-off as loginWithSms, posting the ParamsInfos to paramsLoginHandler.
        this.callback = callback;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = paramsInfos;
        paramsLoginHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler paramsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ParamsInfos paramsInfos = (ParamsInfos) msg.obj;

            HashMap<String, String> params = new HashMap<>();
            // Auth fields, name, sex and photo come from ParamsInfos, and telephone and the other
            // contact fields are sent empty, unlike the SMS flow.
            params.put("authtype", paramsInfos.authtype);
            params.put("authname", paramsInfos.authname);
            params.put("authpassword", paramsInfos.authpassword);
            params.put("isforcebindphone", "1");
            params.put("name", paramsInfos.name);
            params.put("sex", paramsInfos.sex);
            params.put("qq", "");
            params.put("telephone", "");
            params.put("weixin", "");
            params.put("email", "");
            params.put("photo", paramsInfos.photo);
            params.put("authunionid", paramsInfos.authunionid);

            String paramsJson = RequestParams.buildCommonJson("ThirdPartyLogin", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramsJson);
            HttpRequestUtil.requestData(ApiClient3.getInstance().post(ApiUrls.getUrl(), body), new ResponseCallback() {

                @Override
                public void onDefeat(String sid, String message) {
                    // Same failure handling as the SMS flow.
                    RxBus.get().post("refresh", new CouponItem("login_cancel"));
                    callback.onFailed(message);
                }

                @Override
                public void onFailure(String failureString) {
                    callback.onFailed(failureString);
                }

                @Override
                public void onSuccess(ResponseBean respData) {
                    UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                    userInfo.userid = respData.userid;
                    userInfo.sid = respData.sid;
                    userInfo.name = respData.name;
                    // Only this flow records the device id.
                    userInfo.deviceId = Utils.getDeviceId(context);
                    String sex = respData.sex;
                    if (sex != null && !"".equals(sex)) {
                        if (StringUtil.isNumeric(sex)) {
                            userInfo.sex = Integer.parseInt(sex);
                        } else {
                            if (sex.equals("m") || sex.equals("man")) {
                                userInfo.sex = 0;
                            } else {
                                userInfo.sex = 1;
                            }
                        }
                    } else {
                        userInfo.sex = 1;
                    }
                    userInfo.qq = respData.qq;
                    userInfo.weixin = respData.weixin;
                    // Unlike the SMS flow, telephone is taken from the response, because none was
                    // sent.
                    userInfo.telephone = respData.telephone;
                    userInfo.email = respData.email;
                    userInfo.photo = respData.photo;
                    // The stored auth fields repeat the ParamsInfos values that were sent.
                    userInfo.authType = paramsInfos.authtype;
                    userInfo.authName = paramsInfos.authname;
                    userInfo.authPassword = paramsInfos.authpassword;
                    userInfo.authUnionid = paramsInfos.authunionid;
                    userInfo.isFirstLogin = respData.isFirstLogin;
                    userInfo.usersign = respData.usersign;
                    UserInfoStore.getInstance().saveUserInfo(userInfo);

                    //设置要保存的userid与usersid
                    try {
                        AppConfigHolder.getInstance().getUserConfig().setUserid(userInfo.userid);
                        AppConfigHolder.getInstance().getUserConfig().setSid(userInfo.sid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Uses its own counter key, separate from SMS logins, which starts at 0 and
                    // rises by one for each success.
                    int number = (int) SPUtils.get(PersonalInfoStore.userinfoThirdKey, 0);
                    SPUtils.put(PersonalInfoStore.userinfoThirdKey, number + 1);

                    RxBus.get().post("refresh", new CouponItem("login"));

                    RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
                    // Here the callback fires after both RxBus posts and just before the payment
                    // query, which is the reverse of the SMS flow's order.
                    callback.onSuccess();
                    PaymentManager.getInstance(context).queryPaymentInfo("", null);
                }
            });

        }
    };

    /**
     * onFailed receives either the server's rejection message or the transport failure text.
     * onSuccess carries no data, and the saved UserInfo holds the result.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailed(String msg);
    }
}
