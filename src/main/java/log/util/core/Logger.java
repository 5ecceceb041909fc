package log.util.core;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * The app's logger, writing through android.util.Log under one tag. d, debug, info and the printers
 * write only when init turned debugging on; e and error always write.
 */
public class Logger {
    private static boolean debug = true;
    private static String tag = "Logger";

    public static void init(boolean isDebug, String logTag) {
        debug = isDebug;
        tag = logTag;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String subTag, String msg) {
        if (debug) {
            Log.d(tag, subTag + ": " + msg);
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void log(String subTag, String msg) {
        d(subTag, msg);
    }

    /**
     * Writes JSON text indented, or as it is when it is no JSON.
     */
    public static void json(String json) {
        if (!debug) {
            return;
        }
        try {
            d(new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json)));
        } catch (RuntimeException e) {
            d(json);
        }
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void error(String msg) {
        e(msg);
    }
}
