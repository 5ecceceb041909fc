/*
 * Keeps one list of Datas in Hawk storage under the anchor_role key, through a lazily created
 * shared instance. The constructor stores the application context that initHawk needs, so
 * getInstance must run before a direct initHawk call; saving replaces the whole stored list, and
 * reading builds Hawk on demand.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.network.bean.Datas;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

import java.util.ArrayList;
import java.util.List;

public class AnchorCache {
    public static String ANCHOR_ROLE_KEY = "anchor_role";
    private static AnchorCache instance;
    private static Context appContext;

    public AnchorCache() {
        appContext = BaseApplication.getInstance();
    }
    public static AnchorCache getInstance() {
        if (instance == null) {
            synchronized (AnchorCache.class) {
                if (instance == null) {
                    instance = new AnchorCache();
                }
            }
        }
        return instance;
    }
    public static void initHawk() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
    }
    public void saveAnchors(List<Datas> datas) {
        initHawk();
        clearAnchors();
        Hawk.put(ANCHOR_ROLE_KEY, datas);
    }

    public List<Datas> getAnchors() {
        initHawk();
        if (Hawk.contains(ANCHOR_ROLE_KEY)) {
            return Hawk.get(ANCHOR_ROLE_KEY);
        }
        // Returns an empty list, not null, when nothing was saved.
        return new ArrayList<>();
    }

    public void clearAnchors() {
        // Does not build Hawk itself, so it relies on an earlier initHawk call.
        if (Hawk.contains(ANCHOR_ROLE_KEY)) {
            Hawk.delete(ANCHOR_ROLE_KEY);
        }
    }
}
