package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * The chat socket's session info, sent encrypted in the socket URL, and the content of an SSE
 * writing chunk.
 */
public class ChatInfo implements Serializable {
    public String roleType;
    public String roleId;
    public String levelId;
    public String userId;
    public String appId;
    public String requestId;
    public String sceneId;
    public String pid;
    public String osid;

    public String content;
}
