package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A bill of GetBills. type "12", "13" and "14" are subscriptions; price is a numeric string.
 */
public class Bills implements Serializable {
    public String type;
    public String title;
    public String price;
    public String createtime;
}
