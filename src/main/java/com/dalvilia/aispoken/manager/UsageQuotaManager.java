package com.dalvilia.aispoken.manager;

/**
 * The gate in front of the scene chat and follow-read. The server counts the uses: once it has
 * answered a chat with a usage-limit code, only VIPs may start again.
 */
public class UsageQuotaManager {
    private static UsageQuotaManager instance;

    public static UsageQuotaManager getInstance() {
        if (instance == null) {
            synchronized (UsageQuotaManager.class) {
                if (instance == null) {
                    instance = new UsageQuotaManager();
                }
            }
        }
        return instance;
    }

    public boolean isVip() {
        return ChargeManager.getInstance().isVip();
    }

    public boolean hasRemaining() {
        return isVip() || !ChargeManager.getInstance().isLimitReached();
    }
}
