package com.dalvilia.aispoken.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds back the content providers the libraries declare until the user has agreed to the privacy
 * terms: attachContext takes them out of the app's start-up, initProvider installs them afterwards.
 */
public class HookUtil {
    private static List<?> pendingProviders;

    /**
     * Call before the base context is attached. Throws when the framework does not expose the start-up
     * data, in which case the providers start as usual.
     */
    public static void attachContext() throws Exception {
        Object thread = currentActivityThread();
        Field boundField = thread.getClass().getDeclaredField("mBoundApplication");
        boundField.setAccessible(true);
        Object bound = boundField.get(thread);
        Field providersField = bound.getClass().getDeclaredField("providers");
        providersField.setAccessible(true);
        pendingProviders = (List<?>) providersField.get(bound);
        providersField.set(bound, null);
    }

    /**
     * Installs the providers attachContext held back; does nothing when none were.
     */
    public static void initProvider(Context context) {
        if (pendingProviders == null || pendingProviders.isEmpty()) {
            return;
        }
        try {
            Object thread = currentActivityThread();
            Method install = thread.getClass().getDeclaredMethod("installContentProviders", Context.class, List.class);
            install.setAccessible(true);
            install.invoke(thread, context, pendingProviders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingProviders = null;
    }

    private static Object currentActivityThread() throws Exception {
        return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    }
}
