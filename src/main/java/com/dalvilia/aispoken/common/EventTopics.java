/*
 * Three plain string constants used as topic names; each value is a single lower-case word.
 */
package com.dalvilia.aispoken.common;

public class EventTopics {

    public static final String REFRESH = "refresh";
    public static final String RECORD = "record";
    public static final String MUSIC = "music";

}
