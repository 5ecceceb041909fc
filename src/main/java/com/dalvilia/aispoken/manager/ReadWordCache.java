/*
 * Keeps the list of read words in Hawk storage under the key "read_word", building Hawk with the
 * application context on first use.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class ReadWordCache {
    private static ReadWordCache instance;
    private static Context context ;
    public static String wordKey = "read_word";
    /**
     * Sets the shared static context that initHawk passes to Hawk, so initHawk has a context only
     * once an instance exists.
     */
    public ReadWordCache() {
        this.context = BaseApplication.getInstance();
    }
    /**
     * The builder chain is skipped whenever Hawk.isBuilt() returns true.
     */
    public static void initHawk(){
        if (!Hawk.isBuilt()) {
            Hawk.init(context).build();
        }
    }
    public static ReadWordCache getInstance() {
        if (instance == null) {
            synchronized (ReadWordCache.class) {
                if (instance == null) {
                    instance = new ReadWordCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored list when the key exists, otherwise a new empty list that isn't persisted
     * until saveWords is called.
     */
    public List<String> getWords() {
        initHawk();
        if(Hawk.contains(wordKey)) {
            return Hawk.get(wordKey);
        }
        return new ArrayList<String>();
    }


    public void saveWords(List<String> wordList){
        initHawk();
        Hawk.put(wordKey,wordList);
    }

    public void clearWords(){
        initHawk();
        if(Hawk.contains(wordKey)) {
            Hawk.delete(wordKey);
        }
    }
}
