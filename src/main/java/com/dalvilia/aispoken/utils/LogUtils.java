package com.dalvilia.aispoken.utils;

import android.util.Log;

import com.fenvero.common.AppConfig.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log files the log screen shares: each line goes to android.util.Log and is appended, with its
 * time, to its file.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * saveLogFile's file.
     */
    public static String sFilePath = CommonConfig.getTmpPath2() + "log.txt";
    /**
     * saveLogFile2's file, for requests and the chat socket.
     */
    public static String alFilePath = CommonConfig.getTmpPath2() + "debug.txt";
    /**
     * The crash handler's file.
     */
    public static String crashLogPath = CommonConfig.getCrashPath() + "crash.txt";

    public static void saveLogFile(String msg) {
        write(sFilePath, msg);
    }

    public static void saveLogFile2(String msg) {
        write(alFilePath, msg);
    }

    private static void write(String path, String msg) {
        Log.d(TAG, String.valueOf(msg));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        FileUtil.writeFile(path, time + "  " + msg + "\n", true);
    }
}
