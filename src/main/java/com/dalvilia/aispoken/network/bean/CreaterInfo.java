package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * One input box of a writing prompt. type "1" is multiline, "2" single line, "3" a level picker,
 * "4" a grid of choices; order is 1-based.
 */
public class CreaterInfo implements Serializable {
    public String type;
    public String content;
    public String numLimit;
    public String height;
    public String order;
    public String boxname;
    public boolean remove;
    public boolean limitDisplay;
}
