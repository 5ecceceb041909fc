package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A coupon of GetCouponInfo. end_time is epoch milliseconds.
 */
public class CouponInfos implements Serializable {
    public String coupoid;
    public String price;
    public String end_time;
    public String endtime;
    public String start_time;
}
