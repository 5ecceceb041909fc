/*
 * Each getter and setter maps one fixed key in SPUtils; the singleton holds no state itself, so
 * every call reads or writes the store.
 */
package com.dalvilia.aispoken.manager.config;

import com.dalvilia.aispoken.utils.SPUtils;

/**
 * The signed-in user's membership and daily-state values, kept in SPUtils.
 */
public class UserPrefs {
    /**
     * The key strings name the stored values; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String VIP_STATUS = "vipStatus";
    private static final String VIP_END_TIME = "vipEndTime";
    private static final String CONSUME_NUM = "consumeNum";
    private static final String TODAY = "today";
    private static final String RETAIN_TODAY = "retainToday";
    private static final String SHOW_FEED_BACK = "showFeedBack";
    private static final String RECHARGE_VERSION = "rechargeVersion";
    private static final String FEED_BACK_URL = "feedBackUrl";

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final UserPrefs instance = new UserPrefs();

    public static UserPrefs getInstance() {
        return instance;
    }

    /**
     * "1" for a member, "-1" once signed out; empty before any payment info arrived.
     */
    public String getVipStatus() {
        return (String) SPUtils.get(VIP_STATUS, "");
    }

    public void setVipStatus(String status) {
        SPUtils.put(VIP_STATUS, status);
    }

    public String getVipEndTime() {
        // Empty string when no end time was saved.
        return (String) SPUtils.get(VIP_END_TIME, "");
    }

    public void setVipEndTime(String endTime) {
        SPUtils.put(VIP_END_TIME, endTime);
    }

    public int getConsumeNum() {
        // The casts work only when the value under the key has the default's type; here an int, 0
        // before any save.
        return (int) SPUtils.get(CONSUME_NUM, 0);
    }

    public void setConsumeNum(int num) {
        SPUtils.put(CONSUME_NUM, num);
    }

    public String getToday() {
        // Empty until setToday first stores a date string.
        return (String) SPUtils.get(TODAY, "");
    }

    public void setToday(String date) {
        SPUtils.put(TODAY, date);
    }

    /**
     * The last day a login was reported; "0" before the first.
     */
    public String getRetainToday() {
        return (String) SPUtils.get(RETAIN_TODAY, "0");
    }

    public void setRetainToday(String date) {
        SPUtils.put(RETAIN_TODAY, date);
    }

    public boolean isShowFeedBack() {
        // Reads false until setShowFeedBack stores a value.
        return (boolean) SPUtils.get(SHOW_FEED_BACK, false);
    }

    public void setShowFeedBack(boolean show) {
        SPUtils.put(SHOW_FEED_BACK, show);
    }

    /**
     * Only written here; no getter in this class reads the key back.
     */
    public void setRechargeVersion(int version) {
        SPUtils.put(RECHARGE_VERSION, version);
    }

    /**
     * The URL of the feedback picture uploaded last.
     */
    public String getFeedBackUrl() {
        return (String) SPUtils.get(FEED_BACK_URL, "");
    }

    public void setFeedBackUrl(String url) {
        SPUtils.put(FEED_BACK_URL, url);
    }
}
