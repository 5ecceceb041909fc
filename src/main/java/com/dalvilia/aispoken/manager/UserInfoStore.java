/*
 * Saves the signed-in user's UserInfo in Hawk under one key. Every public method first calls
 * initStorage, which builds Hawk lazily with the application context captured when the singleton
 * was constructed, so getInstance must run before initStorage is called directly. A user counts as
 * logged in when the key exists and the stored userid is not empty.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.fenvero.common.AppConfig;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

public class UserInfoStore {
    public static String USER_INFO_KEY = "userInfo";

    private static UserInfoStore instance;

    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Static, yet set only by the constructor, so it is null until the first instance exists.
     */
    private static Context appContext;

    public UserInfoStore() {
        appContext = BaseApplication.getInstance();
    }

    public static void initStorage() {
        // Builds Hawk only once; later calls skip it.
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        initStorage();
        // Deletes only when the key exists; clearing when nobody is saved does nothing.
        if (Hawk.contains(USER_INFO_KEY)) {
            Hawk.delete(USER_INFO_KEY);
        }
    }

    /**
     * 是否登录
     */
    public boolean isLoggedIn() {
        initStorage();
        if (Hawk.contains(USER_INFO_KEY)) {
            UserInfo infoKey = getUserInfo();
            // Reads the record again through getUserInfo; a saved record with an empty userid
            // still counts as logged out.
            return !AppConfig.StringUtil.isEmpty(infoKey.userid);
        } else {
            return false;
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        initStorage();
        Hawk.put(USER_INFO_KEY, userInfo);
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        initStorage();
        // Returns a new, empty UserInfo when nothing is stored, so callers get an object rather
        // than null in that case.
        return Hawk.get(USER_INFO_KEY, new UserInfo());
    }

}
