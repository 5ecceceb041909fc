package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The speech evaluation result. Scores are numeric strings. warning items carry a code ("1001"
 * too short, "1002" too quiet); sentences carry the sentence, its grammar correction and the
 * scored words.
 */
public class EvaInfo implements Serializable {
    public String overall;
    public String pronunciation;
    public String fluency;
    public String integrity;
    public String vocabulary;
    public String rear_tone;
    public String speed;
    public String code;
    public List<EvaInfo> warning;
    public List<EvaInfo> words;
    public String word;
    public List<EvaInfo> sentences;
    public String sentence;
    public EvaInfo grammar;
    public String corrected;
    public List<SpeakEvaInfo> details;
}
