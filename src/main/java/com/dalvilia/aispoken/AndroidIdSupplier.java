/*
 * Hands a fixed Android ID to the callback interface it implements, logging the value on each
 * get() call; BaseApplication builds one in initDeviceIds and passes it to the conversion config.
 */
package com.dalvilia.aispoken;

import com.bytedance.ads.convert.Oo.Oo0;

import log.util.core.Logger;

/**
 * 向转化 SDK 提供 AndroidId 的回调
 *
 */
public final class AndroidIdSupplier implements Oo0 {

    /**
     * Set once in the constructor and returned as-is by get(); it may be empty when initDeviceIds
     * gives up waiting for an ID.
     */
    public final String androidId;

    public AndroidIdSupplier(String androidId) {
        this.androidId = androidId;
    }

    /**
     * 获取AndroidId
     *
     * @return AndroidId
     */
    @Override
    public final String get() {
        Logger.debug("setCustomAndroidIDCallback Utils.getAndroidId() = " + androidId);
        return androidId;
    }

}
