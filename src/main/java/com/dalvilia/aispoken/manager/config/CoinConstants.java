package com.dalvilia.aispoken.manager.config;

public final class CoinConstants {
    /** Version key of the camera translation language list (LanguageDataManager). */
    public static final int COIN_INT_6 = 6;

    private CoinConstants() {
    }
}
