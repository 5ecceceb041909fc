package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A polished sentence of textPolish; the fields after translation are kept on the device.
 */
public class TextPolishItem implements Serializable {
    public String answer;
    public String translation;
    public String voiceUrl;
    public String wordid;
    public boolean iscollected;
    public boolean isVoiceLoaded;
    public boolean isCollectStatusChecked;
}
