package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.network.bean.Datas;
import com.orhanobut.hawk.O88;
import com.orhanobut.hawk.o0oO0o0;
import com.orhanobut.hawk.u3007o08u30078888;

import java.util.HashMap;

/**
 * Singleton over Hawk storage for the study map under study_word. The constructor sets the static
 * context that initHawk reads, so an instance must exist before initHawk is called directly.
 */
public class StudyWordCache {

    private static StudyWordCache instance;
    private static Context context ;
    public static String studyKey = "study_word";
    public StudyWordCache() {
        this.context = BaseApplication.getInstance();
    }
    public static void initHawk(){
        if (!O88.〇o0008()) {
            O88.o0oO0o0(context)
                    .〇o08〇8888(o0oO0o0.Oo0u30078_2.MEDIUM)
                    .o〇0(o0oO0o0.o0oO0o0(context))
                    .O8〇〇O8OO(u3007o08u30078888.NONE)
                    .o8〇0〇();
        }
    }
    public static StudyWordCache getInstance() {
        if (instance == null) {
            synchronized (StudyWordCache.class) {
                if (instance == null) {
                    instance = new StudyWordCache();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes only when the key is present; every accessor runs initHawk first.
     */
    public void clearStudyWords(){
        initHawk();
        if(O88.O〇Oo〇0O00(studyKey)) {
            O88.O8〇〇O8OO(studyKey);
        }
    }

    public void saveStudyWords(HashMap<String, Datas> studyMap){
        initHawk();
        O88.oO0(studyKey,studyMap);
    }

    /**
     * Returns a new empty map when nothing is stored. The stored value is cast unchecked.
     */
    public HashMap<String, Datas> getStudyWords() {
        initHawk();
        if(O88.O〇Oo〇0O00(studyKey)) {
            HashMap<String, Datas> wordItems = (HashMap<String, Datas>)O88.o〇0o(studyKey);
            return wordItems;
        }
        return new HashMap<>();
    }

}
