package com.dalvilia.aispoken.network.bean;

import com.dalvilia.aispoken.api.TranslateParams;

import java.io.Serializable;
import java.util.List;

/**
 * The data object of most replies; each command fills only its own fields. Also read from the
 * speech evaluation result and the bundled language files.
 */
public class Data implements Serializable {
    // wordDict; dict is a JSON string
    public String src_tts;
    public String dst;
    public String trans;
    public String dict;

    // checkCollected, addWordBook, subscriptions
    public boolean iscollected;
    public boolean isCollected;
    public String wordId;
    public String wordid;
    public String id;

    // wordEval, sentEval
    public String pronunciation;
    public List<SpeakEvaInfo> phoneticlist;
    public List<SpeakEvaInfo> phoneticList;
    public List<SpeakEvaInfo> wordresponselist;
    public List<SpeakEvaInfo> wordResponseList;

    // getStudyPlan
    public List<BookInfo> studying;
    public List<BookInfo> studied;

    // pages of scenes, words, resources and records
    public List<SceneInfo> records;

    // getScoreSummary
    public String sumscore;
    public String sentencenum;
    public String wordnum;

    // textPolish
    public List<TextPolishItem> formal;
    public List<TextPolishItem> normal;

    // voiceTranse, audioSynthesis
    public String voiceurl;
    public String audiourl;

    // talkPrompts
    public String Answer;
    public String Translation;

    // GetCouponInfo
    public List<CouponInfos> coupo;

    // PaymentSubscribeList
    public String title;
    public String fee;
    public String deducttime;
    public String status;

    // CreateQyQrCode
    public String qr_code;
    public String expire_in;

    // speech evaluation result
    public EvaInfo result;

    // language files
    public TranslateParams toLan;
    public TranslateParams data_list;
}
