// Stand-in for the stkouyu (SkEgn) speech-evaluation SDK's recording listener. All calls arrive on
// the main thread.
package com.stkouyu.listener;

public interface OnRecorderListener {
    void onStart();

    /** Volume (0-100) and elapsed milliseconds, about ten times a second. */
    void onRecording(int volume, int elapsedMillis);

    void onPause();

    /** Elapsed milliseconds and the level in decibels, with each onRecording. */
    void onTick(long elapsedMillis, double decibels);

    void onStartRecordFail(String message);

    void onRecordEnd();

    /** The evaluation result as JSON. */
    void onScore(String json);
}
