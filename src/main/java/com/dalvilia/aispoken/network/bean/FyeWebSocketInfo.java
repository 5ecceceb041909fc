package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A frame sent on the realtime translation socket.
 */
public class FyeWebSocketInfo implements Serializable {
    public String type;
    public String from;
    public String to;
    public String app_id;
    public String app_key;
    public int sampling_rate;
    public String action;
    public FyeWebSocketInfo body;
    public String textArea;
}
