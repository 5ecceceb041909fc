package com.dalvilia.aispoken.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvilia.aispoken.BaseApplication;

/**
 * The app's SharedPreferences store. A value is read back with the type it was put with; a missing key
 * gives the default passed in.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences() {
        return BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long values as themselves, anything else as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
