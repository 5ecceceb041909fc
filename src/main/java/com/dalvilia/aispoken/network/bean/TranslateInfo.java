package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * The reply of pictureTrans. error_code "0" is success; data.pasteImg is the translated picture
 * as base64.
 */
public class TranslateInfo implements Serializable {
    public String error_code;
    public String error_msg;
    public TranslateInfo data;
    public String pasteImg;
}
