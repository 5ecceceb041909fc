package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * The signed-in user as kept on the device. sex is 0 for male, 1 otherwise.
 */
public class UserInfo implements Serializable {
    public String userid;
    public String sid;
    public String name;
    public int sex;
    public String qq;
    public String weixin;
    public String telephone;
    public String email;
    public String photo;
    public String authType;
    public String authName;
    public String authPassword;
    public String authUnionid;
    public String usersign;
    public String deviceId;
    public boolean isFirstLogin;
}
