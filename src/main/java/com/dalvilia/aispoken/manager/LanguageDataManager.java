/*
 * Loads language lists keyed by a version number. It reads a Hawk entry under "language_" plus the
 * version and, when nothing is cached, parses a bundled asset JSON with Gson. saveLanguage writes
 * that same key and removeLanguage deletes it, and each method that touches Hawk calls initHawk
 * first. translate maps a language code through a FyeData list without touching storage.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.FileUtil;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.TranslateParams;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.FyeData;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

public class LanguageDataManager {
    /**
     * Set only by the constructor, so an instance must exist before initHawk runs.
     */
    private static Context appContext;

    private static LanguageDataManager instance;
    public static String LANGUAGE_PREFIX = "language_";//数据库

    /**
     * Shared by all methods and overwritten on every call, so it holds only the key of the latest
     * call.
     */
    String cacheKey;//获取数据的Key


    public static void initHawk() {
        // The guard builds Hawk once per process, and later calls do nothing.
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
    }


    public static LanguageDataManager getInstance() {
        if (instance == null) {
            synchronized (LanguageDataManager.class) {
                if (instance == null) {
                    instance = new LanguageDataManager();
                }
            }
        }
        return instance;
    }

    public LanguageDataManager() {
        appContext = BaseApplication.getInstance();
    }

    //查找语言配置
    public Data getCameraLanguage(int version) {
        initHawk();
        // Version 3 gives the key "language_3". getSpeakLanguage uses the same key, so one cached
        // entry serves both methods and only the asset fallback differs.
        cacheKey = LANGUAGE_PREFIX + version;
        Data mData = Hawk.get(cacheKey, null);
        if (mData == null) {
            String data = FileUtil.readAssetFile(appContext, "bd_camera_language.json");//读取本地配置
            Gson gson = new Gson();
            mData = gson.fromJson(data, Data.class);
        }
        return mData;
    }

    public void removeLanguage(int version) {
        //删除配置
        initHawk();
        cacheKey = LANGUAGE_PREFIX + version;
        if (Hawk.contains(cacheKey)) {
            Hawk.delete(cacheKey);
        }
    }

    public Data getSpeakLanguage(int version) {//获取翻译支持的语言
        initHawk();
        cacheKey = LANGUAGE_PREFIX + version;
        Data mData = Hawk.get(cacheKey, null);
        if (mData == null) {
            String data = FileUtil.readAssetFile(appContext, "bd_speak_language.json");//读取本地配置
            Gson gson = new Gson();
            mData = gson.fromJson(data, Data.class);
        }
        return mData;
    }

    //根据语言列表查找对应的语言代码 source 1 为源语言 2位目标语言  返回查找的语言代码1
    public String translate(FyeData fyeData, String source, int languageSide) {
        cacheKey = LANGUAGE_PREFIX + languageSide;
        // Only platform "1" is remapped, and any other platform returns source unchanged.
        // translate_platform must be non-null.
        if (fyeData.translate_platform.equals("1")) {
            if (languageSide == 1) {//原语言
                // Side 1 searches items and any other side searches subItems. The first entry
                // whose to equals source and whose name is "1" supplies its from value, so to "en"
                // with from "en-US" turns "en" into "en-US".
                for (TranslateParams translateParams : fyeData.data_list.items) {
                    if (translateParams.to.equals(source) && translateParams.name.equals("1")) {
                        source = translateParams.from;
                        break;
                    }
                }
            } else {
                for (TranslateParams translateParams : fyeData.data_list.subItems) {
                    if (translateParams.to.equals(source) && translateParams.name.equals("1")) {
                        source = translateParams.from;
                        break;
                    }
                }
            }
        }
        return source;
    }

    public void saveLanguage(FyeData fyeData, int version) {
        initHawk();
        cacheKey = LANGUAGE_PREFIX + version;
        Hawk.put(cacheKey, fyeData);
    }
}
