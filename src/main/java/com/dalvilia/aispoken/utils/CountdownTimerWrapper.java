/*
 * Wraps an Android CountDownTimer so one object can run the same countdown, with the total and
 * tick interval fixed in the constructor, again and again. startTimer builds a fresh timer for
 * each run, and only the latest listener hears ticks and the end.
 */
package com.dalvilia.aispoken.utils;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * A restartable countdown: each start cancels the run still going.
 */
public class CountdownTimerWrapper {
    private static final String TAG = "CountdownTimerWrapper";
    private final long totalMillis;
    private final long intervalMillis;
    private CountDownTimer timer;

    public interface CountdownListener {
        void onProgress(long millisUntilFinished);

        void onCountdownEnd();
    }

    public CountdownTimerWrapper(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
    }

    /**
     * @param tag names the countdown in the log
     */
    public void startTimer(CountdownListener listener, String tag) {
        // Without this cancel, the earlier timer would keep ticking and would also call its own
        // listener's end.
        if (timer != null) {
            timer.cancel();
        }
        Log.d(TAG, "start " + tag);
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "end " + tag);
                listener.onCountdownEnd();
            }
        };
        timer.start();
    }
}
