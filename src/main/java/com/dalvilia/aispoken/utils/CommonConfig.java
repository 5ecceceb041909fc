package com.dalvilia.aispoken.utils;

import android.os.Environment;

import com.dalvilia.aispoken.BaseApplication;

import java.io.File;

/**
 * Storage paths, each ending with a separator. The root and the folders under it lie in shared storage
 * and need the storage permission; the "2" paths lie in the app's own storage and need none.
 */
public class CommonConfig {
    private static final String ROOT_NAME = "aispoken";

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_NAME + File.separator;
    }

    /**
     * Where the downloaded config is kept.
     */
    public static String getConfPath() {
        return getRootPath() + "conf" + File.separator;
    }

    public static String getCrashPath() {
        return getRootPath() + "crash" + File.separator;
    }

    public static String getImagePath() {
        return getRootPath() + "image" + File.separator;
    }

    public static String getTmpPath() {
        return getRootPath() + "tmp" + File.separator;
    }

    /**
     * Recordings and the app's own logs.
     */
    public static String getTmpPath2() {
        return BaseApplication.appContext.getCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator;
    }

    /**
     * Downloaded tutor videos.
     */
    public static String getVoiceDataPath2() {
        return BaseApplication.appContext.getFilesDir().getAbsolutePath() + File.separator + "voiceData" + File.separator;
    }
}
