/*
 * Plain holder with public fields: the auth and profile fields describe a login, the rest the
 * request base.
 */
package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * Login parameters handed to ThirdPartyLogin, and the base fields of a request envelope.
 */
public class ParamsInfos implements Serializable {
    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String name;
    public String sex;
    public String qq;
    public String telephone;
    public String weixin;
    public String email;
    public String photo;

    /**
     * Nests the same type, so an envelope holds its base fields in a second ParamsInfos.
     */
    public ParamsInfos base;
    public String sha1;
    public String userid;
    public String deviceid;
    public String sid;
    public String osid;
    public String lg;
    public String df;
    public String version;
    public String ua;
    public String ap;
    public String appId;
}
