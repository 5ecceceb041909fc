/*
 * Routes each RunnableDispatcher call to one Handler on the main Looper, tagging every post with
 * the calling owner as its token. Plain and delayed posts both go through postAtTime, the only
 * post form here that takes a token. That lets token-scoped removal drop one owner's runnables
 * from the shared queue without touching another owner's.
 */
package com.dalvilia.aispoken.api.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * One main-thread Handler shared by every RunnableDispatcher. Each runnable is posted with its
 * owner as token, so removeAllCallbacks drops only that owner's work. The *On variants are the
 * same calls, used by the application.
 */
public final class HandlerPosterKt {
    /**
     * Created when the class loads, so the main Looper must already exist; getHandler returns this
     * instance whatever owner is passed.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerPosterKt() {
    }

    public static Handler getHandler(RunnableDispatcher owner) {
        return MAIN_HANDLER;
    }

    public static boolean post(RunnableDispatcher owner, Runnable action) {
        return MAIN_HANDLER.postAtTime(action, owner, SystemClock.uptimeMillis());
    }

    public static boolean postDelayed(RunnableDispatcher owner, Runnable action, long delayMillis) {
        // A negative delay is clamped to 0: at uptime 1000, a delay of -50 schedules for 1000 and
        // a delay of 200 for 1200.
        return MAIN_HANDLER.postAtTime(action, owner, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public static boolean postAtTime(RunnableDispatcher owner, Runnable action, long uptimeMillis) {
        return MAIN_HANDLER.postAtTime(action, owner, uptimeMillis);
    }

    public static void removeCallbacks(RunnableDispatcher owner, Runnable action) {
        // Removes this action only where it was posted with this owner as token; the same Runnable
        // posted by another owner stays queued.
        MAIN_HANDLER.removeCallbacks(action, owner);
    }

    public static void removeAllCallbacks(RunnableDispatcher owner) {
        MAIN_HANDLER.removeCallbacksAndMessages(owner);
    }

    public static Handler getMainHandler(RunnableDispatcher owner) {
        return getHandler(owner);
    }

    public static boolean postOn(RunnableDispatcher owner, Runnable action) {
        return post(owner, action);
    }

    public static boolean postDelayedOn(RunnableDispatcher owner, Runnable action, long delayMillis) {
        return postDelayed(owner, action, delayMillis);
    }

    public static boolean postAtTimeOn(RunnableDispatcher owner, Runnable action, long uptimeMillis) {
        return postAtTime(owner, action, uptimeMillis);
    }

    public static void removeCallbacksOn(RunnableDispatcher owner, Runnable action) {
        removeCallbacks(owner, action);
    }

    public static void removeAllCallbacksOn(RunnableDispatcher owner) {
        removeAllCallbacks(owner);
    }
}
