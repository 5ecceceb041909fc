package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the list replies: dictionary entries, word-book categories and books, roles, IELTS
 * topics, study words and the lines of a chat report.
 */
public class Datas implements Serializable {
    public String id;

    // getDictList, getDictType, getWordDict
    public String dictName;
    public String dictValue;
    public String typeName;
    public List<Datas> children;
    public String wordNum;

    // getRoleList, getIelts
    public String aiRole;
    public String avatar;
    public String coverUrl;
    public String greetTts;
    public String promptWords;
    public String roleDescription;
    public String roleLabel;
    public String roleModel;
    public String roleNo;
    public String roleVideo;
    public String ttsVoice;
    public boolean freeEnable;
    public boolean collected;

    // getScene
    public String sceneName;
    public String sceneNameEn;
    public String sceneImg;
    public String target;

    // getSentenceList
    public String roleType;
    public String sentWords;
    public String translator;
    public String voiceUrl;
    public String stJson;

    // startPlan, reviewPlan, getWordDetail; studyStatus is kept on the device
    public String word;
    public String ukPronunciation;
    public String explanation;
    public String wordNo;
    public String studyStatus;
}
