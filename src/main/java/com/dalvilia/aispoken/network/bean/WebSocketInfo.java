package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chat socket message, both ways, and a bubble of the chat list. The fields after the message
 * ones are kept on the device. data, status, result, type and msg are the frames of the realtime
 * translation socket.
 */
public class WebSocketInfo implements Serializable {
    // server to client
    public String code;
    public String message;
    public String requestId;
    public String trans;
    public String voiceurl;

    // client to server
    public String event;
    public String type;
    public String stJson;
    public String anchor;

    // chat list state
    public boolean isLoading;
    public boolean polishDataLoaded;
    public boolean polishDataSuccess;
    public String role;
    public String isSpeak;
    public String voicepath;
    public String voiceUrl;
    public String standardUrl;
    public String grammarStatus;
    public String grammarRight;
    public String pronunciation;
    public String userid;
    public List<SpeakEvaInfo> phonicList;
    public List<TextPolishItem> formalList;
    public List<TextPolishItem> normalList;

    // realtime translation frames
    public WebSocketInfo data;
    public String status;
    public WebSocketInfo result;
    public String msg;
}
