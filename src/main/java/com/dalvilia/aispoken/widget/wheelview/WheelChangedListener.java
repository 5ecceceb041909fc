package com.dalvilia.aispoken.widget.wheelview;

/**
 * Told each time the wheel's current item changes, while scrolling as well.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
