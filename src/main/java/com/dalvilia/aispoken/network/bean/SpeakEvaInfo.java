package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scored word or phonetic symbol. Scores are integer strings. word_result, simple_means and
 * symbols nest the same type when a wordDict dict string is read.
 */
public class SpeakEvaInfo implements Serializable {
    public String word;
    public String phonetic;
    public String score;
    public String pronunciation;
    public String phoneme;
    public String description;
    public List<SpeakEvaInfo> phoneticlist;
    public List<SpeakEvaInfo> phoneticList;
    public List<SpeakEvaInfo> phonemes;

    public SpeakEvaInfo word_result;
    public SpeakEvaInfo simple_means;
    public List<SpeakEvaInfo> symbols;
    public String ph_en;
    public String ph_new;
}
