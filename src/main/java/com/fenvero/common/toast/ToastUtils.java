package com.fenvero.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvilia.aispoken.BaseApplication;

/**
 * Toasts from any thread: each is shown on the main thread, replacing the one still showing. The owner
 * is the screen or helper asking; a Context owner lends its application context, anything else uses the
 * app's.
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(Object owner, CharSequence message) {
        post(owner, message, Toast.LENGTH_SHORT, 0);
    }

    public static void showRes(Object owner, int resId) {
        post(owner, contextOf(owner).getString(resId), Toast.LENGTH_SHORT, 0);
    }

    public static void showLong(Object owner, CharSequence message) {
        post(owner, message, Toast.LENGTH_LONG, 0);
    }

    public static void showDelayed(Object owner, Object message, long delayMillis) {
        post(owner, String.valueOf(message), Toast.LENGTH_SHORT, delayMillis);
    }

    /**
     * Hides the toast showing and drops the delayed ones not shown yet.
     */
    public static void cancel(Object owner, Object tag) {
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static Context contextOf(Object owner) {
        return owner instanceof Context ? ((Context) owner).getApplicationContext() : BaseApplication.appContext;
    }

    private static void post(Object owner, CharSequence message, int duration, long delayMillis) {
        Context context = contextOf(owner);
        handler.postDelayed(() -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(context, message, duration);
            current.show();
        }, delayMillis);
    }
}
