package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A record of the paged replies: scenes, word-book entries, resources and chat records.
 */
public class SceneInfo implements Serializable {
    public String id;

    // scenes
    public String sceneName;
    public String sceneNameEn;
    public String sceneCover;
    public String sceneImg;
    public String sceneDescription;
    public String target;
    public String sentence;
    public String ukTts;
    public String aiRole;
    public String content;

    // word book
    public String word;
    public String translation;
    public String speakUrl;

    // resources
    public String title;
    public String cover;
    public String url;

    // chat records; score is empty until scored
    public String createTime;
    public String score;
}
