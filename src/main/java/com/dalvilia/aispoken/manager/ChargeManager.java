/*
 * Keeps billing state for the whole process in one lazily created instance: the charge and order
 * lists, a usage-limit flag, and a VIP check read from UserPrefs. The shared state lives only in
 * memory, except that setChargeList also writes a recharge version to UserPrefs.
 */
package com.dalvilia.aispoken.manager;

import com.fenvero.common.AppConfig;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 计费规则的管理
 */
public class ChargeManager {
    private static final String CHARGE_KEY = "charge";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ChargeManager instance;

    /**
     * Keeps the given list reference itself, then stores the current status value in UserPrefs as
     * the recharge version.
     */
    public void setChargeList(List<ChargeInfo> chargeList) {
        this.chargeList = chargeList;
        UserPrefs.getInstance().setRechargeVersion(this.status);
    }

    private String cachedValue;

    /**
     * Returns the held list itself, so a caller's changes to it show up here.
     */
    public List<ChargeInfo> getOrderList() {
        return orderList;
    }

    public static ChargeManager getInstance() {
        if (instance == null) {
            synchronized (ChargeManager.class) {
                // The second check, made under the class lock, stops two threads that both saw
                // null from each creating an instance.
                if (instance == null) {
                    instance = new ChargeManager();
                }
            }
        }
        return instance;
    }

    private int status = 0;
    private int count = 0;
    private List<ChargeInfo> chargeList = new ArrayList<>();
    private List<ChargeInfo> orderList = new ArrayList<>();
    private List<ChargeInfo> historyList = new ArrayList<>();
    private boolean limitReached;

    /**
     * Set when the chat server answers with a usage-limit code; a new chat session clears it.
     */
    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public boolean isVip(){
        String opt = UserPrefs.getInstance().getVipStatus();
        // Returns true only when the stored value is exactly "1"; an empty value gives false.
        if(!AppConfig.StringUtil.isEmpty(opt)){
            return "1".equals(opt);
        }
        return false;
    }
}
