package com.dalvilia.aispoken.widget.wheelview;

/**
 * Told when the wheel starts moving and when it has come to rest on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
