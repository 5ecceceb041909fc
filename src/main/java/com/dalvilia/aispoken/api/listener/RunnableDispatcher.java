package com.dalvilia.aispoken.api.listener;

import android.os.Handler;

/**
 * Posts work to the main thread on behalf of its owner, so that the owner can drop all of its
 * pending work at once. The default bodies live in HandlerPosterKt.
 */
public interface RunnableDispatcher {

    default Handler getHandler() {
        return HandlerPosterKt.getHandler(this);
    }

    default boolean post(Runnable action) {
        return HandlerPosterKt.post(this, action);
    }

    default boolean postDelayed(Runnable action, long delayMillis) {
        return HandlerPosterKt.postDelayed(this, action, delayMillis);
    }

    default boolean postAtTime(Runnable action, long uptimeMillis) {
        return HandlerPosterKt.postAtTime(this, action, uptimeMillis);
    }

    default void removeCallbacks(Runnable action) {
        HandlerPosterKt.removeCallbacks(this, action);
    }

    default void removeAllCallbacks() {
        HandlerPosterKt.removeAllCallbacks(this);
    }
}
