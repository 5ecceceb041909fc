package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A follow-read sentence with its translation and the URL of its model reading.
 */
public class FollowReadInfo implements Serializable {
    public String sentence;
    public String trans;
    public String standardUrl;
}
