/*
 * Keeps a map from string keys to Datas in Hawk storage under "study_word", with the same lazy
 * Hawk setup and double-checked singleton as the read-word cache.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;

import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.network.bean.Datas;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class StudyWordCache {

    private static StudyWordCache instance;
    private static Context context ;
    public static String studyKey = "study_word";
    public StudyWordCache() {
        this.context = BaseApplication.getInstance();
    }
    /**
     * Builds Hawk at most once per process; the context comes from the constructor, so it is set
     * only after getInstance has run.
     */
    public static void initHawk(){
        if (!Hawk.isBuilt()) {
            Hawk.init(context).build();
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

    public void clearStudyWords(){
        initHawk();
        if(Hawk.contains(studyKey)) {
            Hawk.delete(studyKey);
        }
    }

    public void saveStudyWords(HashMap<String, Datas> studyMap){
        initHawk();
        Hawk.put(studyKey,studyMap);
    }

    /**
     * A missing key yields a fresh empty HashMap. saveStudyWords replaces the whole stored map
     * rather than merging into it.
     */
    public HashMap<String, Datas> getStudyWords() {
        initHawk();
        if(Hawk.contains(studyKey)) {
            return Hawk.get(studyKey);
        }
        return new HashMap<>();
    }

}
