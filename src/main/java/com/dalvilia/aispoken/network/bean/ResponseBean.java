package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * The reply envelope. code and status are both sent; which one means success depends on the
 * HttpRequestUtil helper. Login, token, SMS and payment replies carry their values at the top
 * level, next to data.
 */
public class ResponseBean<T> implements Serializable {
    public String code;
    public String status;
    public String message;
    public String descinfo;
    public T data;

    // ThirdPartyLogin
    public String userid;
    public String sid;
    public String name;
    public String sex;
    public String qq;
    public String weixin;
    public String telephone;
    public String email;
    public String photo;
    public String usersign;
    public boolean isFirstLogin;

    // MixAuthToken; expires_time is epoch milliseconds
    public String access_token;
    public String expires_time;

    // SendAuthCode
    public String authcode;

    // GetPaymentInfo
    public String vipendtime;
    public String vipStatus;

    // CreatePaymentOrder: orderinfo for Alipay, the rest for WeChat Pay
    public String out_trade_no;
    public String orderinfo;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packagevalue;
    public String noncestr;
    public String timestamp;
    public String sign;

    // GetBills: items arrive as maps
    public Object historyList;

    public Object getHistoryList() {
        return historyList;
    }
}
