/*
 * Wraps a framework GestureDetector with long-press detection off and forwards only its down and
 * scroll callbacks to the caller's listener. onTouchEvent passes each event to the detector first
 * and then, on up or cancel, calls onUp itself and reports the event as handled, so the listener
 * sees the down, any scrolls, and then a closing onUp.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector that also reports the finger lifting (onUp), which the framework detector
 * does not.
 */
public class TouchGestureDetector {
    private final GestureDetector detector;
    private final OnGestureListener listener;

    public TouchGestureDetector(Context context, final OnGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                listener.onDown(e);
                // Returning true makes detector.onTouchEvent report the down as handled, which a
                // view needs in order to keep receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onUp(event);
            handled = true;
        }
        return handled;
    }

    public interface OnGestureListener {
        void onDown(MotionEvent event);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onUp(MotionEvent event);
    }
}
