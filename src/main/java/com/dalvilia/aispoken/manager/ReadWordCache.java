package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.orhanobut.hawk.O88;
import com.orhanobut.hawk.o0oO0o0;
import com.orhanobut.hawk.u3007o08u30078888;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over Hawk storage for the word list under read_word. The constructor stores the
 * application context in the static field initHawk reads, so an instance must exist before
 * initHawk is called directly.
 */
public class ReadWordCache {
    private static ReadWordCache instance;
    private static Context context ;
    public static String wordKey = "read_word";
    public ReadWordCache() {
        this.context = BaseApplication.getInstance();
    }
    /**
     * The builder chain is skipped whenever O88.〇o0008() returns true.
     */
    public static void initHawk(){
        if (!O88.〇o0008()) {
            O88.o0oO0o0(context)
                    .〇o08〇8888(o0oO0o0.Oo0u30078_2.MEDIUM)
                    .o〇0(o0oO0o0.o0oO0o0(context))
                    .O8〇〇O8OO(u3007o08u30078888.NONE)
                    .o8〇0〇();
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
     * Returns a new empty list when nothing is stored. The stored value is cast without checking
     * its element type.
     */
    public List<String> getWords() {
        initHawk();
        if(O88.O〇Oo〇0O00(wordKey)) {
            List<String> wordItems = (List<String>)O88.o〇0o(wordKey);
            return wordItems;
        }
        return new ArrayList<String>();
    }


    public void saveWords(List<String> wordList){
        initHawk();
        O88.oO0(wordKey,wordList);
    }

    public void clearWords(){
        initHawk();
        if(O88.O〇Oo〇0O00(wordKey)) {
            O88.O8〇〇O8OO(wordKey);
        }
    }
}
