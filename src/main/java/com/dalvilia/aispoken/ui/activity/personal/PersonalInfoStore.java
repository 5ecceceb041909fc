/*
 * Holds the string keys under which personal-information lists are stored, and reads and writes
 * whole List<PersonalInfo> values in Hawk storage under those keys. Hawk is built on demand with
 * the application context before every read or write. Reads of absent keys return a fresh empty
 * list.
 */
package com.dalvilia.aispoken.ui.activity.personal;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoStore {

    /**
     * Static and reassigned by every constructor call, so all instances share the application
     * context set last.
     */
    private static Context appContext;

    public static String snKey = "SN"; //设备序列号

    public static String oaidKey = "OAID"; //oaid

    public static String operatorName = "运营商"; //运营商

    public static String androidIdKey = "AndroidID"; //AndroidId

    public static String resolutionName = "分辨率"; //分辨率

    public static String loginIpInfoName = "登录IP信息"; //登录IP信息

    public static String systemLogName = "系统日志"; //系统日志

    public static String clipboardContentName = "剪切板"; //剪切板


    public static String hardwareModelName = "硬件型号(Model)"; //硬件型号

    public static String osVersionName = "操作系统版本"; //操作系统版本

    public static String appInstallInfoName = "App安装信息"; //App安装信息

    public static String userinfoPhoneKey = "userinfo_phone"; //手机号
    public static String phoneLoginName = "手机号登录"; //手机号

    public static String userinfoThirdKey = "userinfo_third"; //第三方登录账号
    public static String thirdPartyLoginName = "三方登录"; //第三方登录


    public static String modelKey = "model"; //型号

    public static String systemVersionKey = "system_version"; //系统版本

    /**
     * Shares the value "SN" with snKey, so both names address the same stored list; oaidLookupKey
     * and androidIdLookupKey likewise equal oaidKey and androidIdKey.
     */
    public static String serialNumberKey = "SN"; //序列号

    public static String oaidLookupKey = "OAID"; //OAID

    public static String androidIdLookupKey = "AndroidID"; //AndroidID

    public static String packageInfoKey = "package_info"; //安装包信息

    public static String screenDisplayKey = "screen_display"; //分辨率

    public static String ipInfoKey = "ip_info"; //IP信息

    public static String wifiStatusKey = "wifi_status"; //Wifi状态

    public static String systemLogKey = "system_log"; //系统日志

    public static String clipboardKey = "clipboard"; //剪切板

    private static PersonalInfoStore instance;

    /**
     * Lazily creates one shared instance under a class lock; the constructor is also public, so
     * direct construction creates separate instances.
     */
    public static PersonalInfoStore getInstance() {
        if (instance == null) {
            synchronized (PersonalInfoStore.class) {
                if (instance == null) {
                    instance = new PersonalInfoStore();
                }
            }
        }
        return instance;
    }

    public PersonalInfoStore() {
        appContext = BaseApplication.getInstance();
    }

    /**
     * Replaces the whole list stored under the key; nothing is merged with earlier entries.
     */
    public void saveInfoList(String phone, List<PersonalInfo> infos) {
        initHawk();
        Hawk.put(phone, infos);
    }

    /**
     * Builds Hawk with the application context only if it is not built yet, which is why each read
     * and write calls this first.
     */
    public void initHawk() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
    }

    /**
     * Returning a new empty list for an absent key lets callers such as Personal2Activity call
     * size() without a null check.
     */
    public List<PersonalInfo> getInfoList(String phone) {
        initHawk();
        if (Hawk.contains(phone)) {
            return Hawk.get(phone);
        }
        return new ArrayList<>();
    }


}
