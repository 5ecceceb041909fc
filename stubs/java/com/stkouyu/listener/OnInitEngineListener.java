// Stand-in for the stkouyu (SkEgn) speech-evaluation SDK's engine start-up listener.
package com.stkouyu.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed(String message);
}
