/*
 * Builds the JSON envelopes that requests send: a map with "cmd", "base" and "param" keys,
 * serialized with Gson. Each JSON builder pairs with one base-map builder: buildCommonJson uses
 * buildBaseParams, buildObjectJson uses buildFullParams, and buildTokenJson uses buildTokenParams.
 * The base maps read the DeviceInfo and UserInfoStore singletons and ask DeviceInfo to collect its
 * data first when some fields are empty. buildFullParams and buildTokenParams share the static
 * AppConstants.cachedServerUrl as the ad tracker id, filling it on first use.
 */
package com.dalvilia.aispoken.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.AppConstants;
import com.dalvilia.aispoken.manager.config.DeviceInfo;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.utils.AdUtils;
import com.dalvilia.aispoken.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public Context context;
    /**
     * The caller's data goes unchanged under "param", so Gson turns a nested map into a nested
     * JSON object, e.g. cmd "x" with {"k":"v"} gives {"cmd":"x","base":{...},"param":{"k":"v"}};
     * key order follows HashMap and is not fixed.
     */
    public static String buildCommonJson(String cmd2, Map<String, ?> data) {
        // 顶层 HashMap
        Map<String, Object> root = new HashMap<>();
        root.put("cmd", cmd2);
        // base 参数
        Map<String, String> base = buildBaseParams();
        root.put("base", base);

        root.put("param", data);

        // 转成 JSON 字符串
        return new Gson().toJson(root);
    }
    /**
     * Takes os, language, channel and a signature value from DeviceInfo, while sid, network type,
     * app id and api version are fixed literals.
     */
    public static HashMap<String, String> buildBaseParams() {
        HashMap<String, String> map = new HashMap<>();

        // Collection is triggered only when either of these two fields is empty, so it does not
        // repeat on every request once both are filled.
        if (TextUtils.isEmpty(DeviceInfo.getInstance().apiKey)||TextUtils.isEmpty(DeviceInfo.getInstance().deviceId)){
            DeviceInfo.getInstance().collectDeviceInfo();
        }

        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();



        map.put("sha1", DeviceInfo.getInstance().apiKey);
        map.put("deviceid", DeviceInfo.getInstance().deviceId);
        map.put("osid", DeviceInfo.getInstance().platform);
        map.put("userid", userInfo.userid);
        // Always sent as an empty string here, unlike the other two base builders, which send
        // userInfo.sid.
        map.put("sid", "");
        map.put("lg", DeviceInfo.getInstance().language);
        map.put("df", DeviceInfo.getInstance().channel);
        map.put("version", DeviceInfo.getInstance().appVersion);
        map.put("ua", DeviceInfo.getInstance().deviceDescription);
        map.put("appId", "aispoken");
        map.put("ap","wifi");
        map.put("apiVersion", "1");
        return map;
    }
    /**
     * Same envelope as buildCommonJson, but "base" carries the larger field set from
     * buildFullParams.
     */
    public static String buildObjectJson(String cmd2, Map<String, ?> data) {
        // 顶层 HashMap
        Map<String, Object> root = new HashMap<>();
        root.put("cmd", cmd2);
        // base 参数
        Map<String, String> base = buildFullParams();
        root.put("base", base);
        root.put("param", data);
        // 转成 JSON 字符串
        return new Gson().toJson(root);
    }




    /**
     * Holds every buildFullParams field, plus the stored access token and a "0" fallback for
     * userid. If any step throws, the exception is discarded and the map filled so far is
     * returned.
     */
    public static Map<String, String> buildTokenParams() {
        Map<String, String> map = new HashMap<>();

        try {


            // Unlike buildBaseParams, this checks only the device description before collecting
            // device info.
            if (StringUtil.isEmpty(DeviceInfo.getInstance().deviceDescription)) {
                DeviceInfo.getInstance().collectDeviceInfo();
            }
            // The empty-string default means the "token" key is sent even when no token is stored.
            String   access_token = (String) SPUtils.get("access_token", "");
            // Only "***" or an empty string is logged, so the token value itself stays out of the
            // log.
            log.util.core.Logger.d("getBaseV9  token==" + (TextUtils.isEmpty(access_token) ? "" : "***"));

            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();

            // "df" comes from AppConstants.cachedChatToken here, not from DeviceInfo.channel as in
            // buildBaseParams.
            map.put("df", AppConstants.cachedChatToken);

            // A logged-out user with an empty userid is sent as "0".
            if (StringUtil.isEmpty(userInfo.userid)) {
                map.put("userid", "0");
            } else {
                map.put("userid", userInfo.userid);// 2 userid
            }

            map.put("deviceid", DeviceInfo.getInstance().deviceId);// 3 机器码
            map.put("sid", userInfo.sid);// 4 登录sid
            // OS and language are fixed literals in this builder, not read from DeviceInfo.
            map.put("osid", "and");// 5 os id
            map.put("lg", "zh_hans");// 6 语言
            map.put("version", DeviceInfo.getInstance().appVersion);// 8 版本
            map.put("ua", DeviceInfo.getInstance().deviceDescription);
            map.put("ap", "wifi");// 9 网络类型
            map.put("appid", "aispoken");
            map.put("token", access_token);
            // The lookup runs only while the static field is empty; a found id is kept for later
            // calls of both builders. An empty result is retried on the next call, and "0" is sent
            // meanwhile.
            if (StringUtil.isEmpty(AppConstants.cachedServerUrl)) {
                AppConstants.cachedServerUrl = AdUtils.getTrackId("com.dalvilia.aispoken");
            }
            if (StringUtil.isNotEmpty(AppConstants.cachedServerUrl)) {
                map.put("adtrackerid", AppConstants.cachedServerUrl);
            } else {
                map.put("adtrackerid", "0");

            }
            map.put("pid", "aien");

            // Each optional id falls back to "0" when empty, e.g. an empty OAID is sent as
            // "oaid":"0".
            map.put("oaid", TextUtils.isEmpty(BaseApplication.getInstance().getOaid2()) ? "0" : BaseApplication.getInstance().getOaid2());

            map.put("unionid",TextUtils.isEmpty(userInfo.authUnionid) ? "0" : userInfo.authUnionid);

            map.put("model", TextUtils.isEmpty( android.os.Build.MODEL)?"0":android.os.Build.MODEL);

        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Same envelope as buildCommonJson, with "base" from buildTokenParams, so the access token
     * travels with the request.
     */
    public static String buildTokenJson(String cmd2, Map<String, ?> data) {
        // 顶层 HashMap
        Map<String, Object> root = new HashMap<>();
        root.put("cmd", cmd2);
        // base 参数
        Map<String, String> base = buildTokenParams();
        root.put("base", base);
        root.put("param", data);
        // 转成 JSON 字符串
        return new Gson().toJson(root);
    }






    /**
     * Same fields as buildTokenParams minus "token"; exceptions are likewise discarded and the
     * partly filled map is returned.
     */
    public static Map<String, String> buildFullParams() {
        Map<String, String> map = new HashMap<>();


        try {


            if (StringUtil.isEmpty(DeviceInfo.getInstance().deviceDescription)) {
                DeviceInfo.getInstance().collectDeviceInfo();
            }

            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();

            map.put("df", AppConstants.cachedChatToken);

            // Sent as stored, with no "0" fallback for an empty userid.
            map.put("userid", userInfo.userid);// 2 userid
            map.put("sid", userInfo.sid);// 4 登录sid

            map.put("deviceid", DeviceInfo.getInstance().deviceId);// 3 机器码
            map.put("osid", "and");// 5 os id
            map.put("lg", "zh_hans");// 6 语言
            map.put("version", DeviceInfo.getInstance().appVersion);// 8 版本
            map.put("ua", DeviceInfo.getInstance().deviceDescription);
            map.put("ap", "wifi");// 9 网络类型
            map.put("appid", "aispoken");
            // Shares the same static tracker-id field as buildTokenParams, so whichever builder
            // runs first fills it for both.
            if (StringUtil.isEmpty(AppConstants.cachedServerUrl)) {
                AppConstants.cachedServerUrl = AdUtils.getTrackId("com.dalvilia.aispoken");
            }
            if (StringUtil.isNotEmpty(AppConstants.cachedServerUrl)) {
                map.put("adtrackerid", AppConstants.cachedServerUrl);
            } else {
                map.put("adtrackerid", "0");

            }
            map.put("pid", "aien");

            map.put("oaid", TextUtils.isEmpty(BaseApplication.getInstance().getOaid2()) ? "0" : BaseApplication.getInstance().getOaid2());

            map.put("unionid",TextUtils.isEmpty(userInfo.authUnionid) ? "0" : userInfo.authUnionid);

            map.put("model", TextUtils.isEmpty( android.os.Build.MODEL)?"0":android.os.Build.MODEL);
        } catch (Exception e) {
        }
        return map;
    }






}
