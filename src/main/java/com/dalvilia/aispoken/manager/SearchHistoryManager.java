/*
 * Every method calls initHawk first, so the store is built lazily on first use, and the whole
 * keyword list is read and written as one value under historyKey.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over Hawk storage for the scene search keywords under search_history.
 */
public class SearchHistoryManager {
    private static SearchHistoryManager instance;
    /**
     * Set by the constructor, so initHawk needs getInstance to have run before it.
     */
    private static Context context;
    /**
     * Public and mutable; reassigning it points all three methods at another key.
     */
    public static String historyKey = "search_history";

    public SearchHistoryManager() {
        context = BaseApplication.getInstance();
    }

    public static void initHawk() {
        // isBuilt guards against building Hawk a second time.
        if (!Hawk.isBuilt()) {
            Hawk.init(context).build();
        }
    }

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new empty list when nothing is stored.
     */
    public List<String> getHistory() {
        initHawk();
        if (Hawk.contains(historyKey)) {
            return Hawk.get(historyKey);
        }
        return new ArrayList<>();
    }

    public void saveHistory(List<String> history) {
        initHawk();
        // Replaces the whole stored list; order and duplicates are left to the caller.
        Hawk.put(historyKey, history);
    }

    public void clearHistory() {
        initHawk();
        if (Hawk.contains(historyKey)) {
            Hawk.delete(historyKey);
        }
    }
}
