/*
 * Read-only holder of point balances and point history: the lists and values are private and
 * exposed by getters only, with no setters.
 */
package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Points of GetUserRight (numberdetail) and UserRightRecord (records).
 */
public class PointsInfo implements Serializable {
    private List<NumberDetail> numberdetail;
    private List<Records> records;

    /**
     * Returns the list itself, or null when nothing has set it.
     */
    public List<NumberDetail> getNumberdetail() {
        return numberdetail;
    }

    public List<Records> getRecords() {
        return records;
    }

    /**
     * A balance entry; numeric fields left unset read as 0 or 0.0.
     */
    public static class NumberDetail implements Serializable {
        private int sellgroup;
        private double remainingfree;
        private double remainingquantity;
        private double oil;

        public int getSellgroup() {
            return sellgroup;
        }

        public double getRemainingfree() {
            return remainingfree;
        }

        public double getRemainingquantity() {
            return remainingquantity;
        }

        public double getOil() {
            return oil;
        }
    }

    /**
     * A history row; quantity is a whole number and reads 0 when unset.
     */
    public static class Records implements Serializable {
        private String desc;
        private String timeStr;
        private int quantity;

        public String getDesc() {
            return desc;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
