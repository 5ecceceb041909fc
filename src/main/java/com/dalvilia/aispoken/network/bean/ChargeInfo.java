package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A product of GetProductInfo. Prices and duration (days) are numeric strings.
 */
public class ChargeInfo implements Serializable {
    public String productid;
    public String productname;
    public String title;
    public String realprice;
    public String orginalprice;
    public String firstpromoteprice;
    public String issubscribe;
    public String duration;
    public String sellquantity;
}
