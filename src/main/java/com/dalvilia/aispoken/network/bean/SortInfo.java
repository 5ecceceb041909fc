package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An AI writing prompt of getPromptList. collected is "0" or "1"; promptArray lists the input
 * boxes of the prompt.
 */
public class SortInfo implements Serializable {
    public String id;
    public String promptNo;
    public String description;
    public String role;
    public String cover;
    public String collected;
    public String category;
    public List<CreaterInfo> promptArray;
}
