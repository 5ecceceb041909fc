/*
 * Mutable holder for one coupon identified by code. Every field except infos is public; infos
 * stays null until setInfos is called.
 */
package com.dalvilia.aispoken.common;

import com.dalvilia.aispoken.network.bean.CouponInfos;

public class CouponItem {

    public String code;
    public boolean selected;
    public int type;
    public int count;
    public String title;
    private CouponInfos infos ;

    public CouponItem(String code) {
        this.code = code;
    }

    public CouponInfos getInfos() {
        return infos;
    }

    public void setInfos(CouponInfos infos) {
        this.infos = infos;
    }
}
