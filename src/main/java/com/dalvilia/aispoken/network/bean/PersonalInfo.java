package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A row of the personal-information lists: what is collected and why, or one history entry
 * (time, content, timestamp in milliseconds).
 */
public class PersonalInfo implements Serializable {
    public String objective;
    public String scene;
    public String collectNum;
    public String look;
    public String key;
    public String time;
    public String content;
    public String timestamp;
}
