package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * An option row: title, optional tip text, its index and its icon.
 */
public class TextBean implements Serializable {
    public String title;
    public String text;
    public int index;
    public int imgId;

    public TextBean(String title, String text, int index, int imgId) {
        this.title = title;
        this.text = text;
        this.index = index;
        this.imgId = imgId;
    }
}
