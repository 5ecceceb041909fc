package com.dalvilia.aispoken.network.bean;

import com.dalvilia.aispoken.api.TranslateParams;

import java.io.Serializable;

/**
 * A language list of a translation platform; translate_platform "1" reads items, others
 * subItems.
 */
public class FyeData implements Serializable {
    public String translate_platform;
    public TranslateParams data_list;
}
