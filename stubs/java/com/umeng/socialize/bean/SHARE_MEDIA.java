// Stand-in for the Umeng U-Share platform list: the one platform the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
