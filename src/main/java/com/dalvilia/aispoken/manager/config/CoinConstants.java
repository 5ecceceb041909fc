package com.dalvilia.aispoken.manager.config;

public final class CoinConstants {
    /** Version key of the camera translation language list (LanguageDataManager). */
    public static final int CAMERA_LANGUAGE_VERSION = 6;

    private CoinConstants() {
    }
}
