/*
 * Lays the first child out at the row's full width and the other children side by side to its
 * right, then moves them all together by scrolling this view horizontally between 0 and the summed
 * menu width. onInterceptTouchEvent claims a gesture once the finger has moved sideways past the
 * touch slop; onTouchEvent then follows the finger and, on release, starts a Scroller animation
 * that computeScroll steps frame by frame. closeMenu jumps back to 0 at once.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row whose first child fills the row and whose other children are a menu lying to its
 * right. Swiping left reveals the menu; on release the row snaps fully open or closed.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * X of the initial down; used only for the slop test.
     */
    private float downX;
    /**
     * X at the previous event, so each move scrolls by the finger's step since then.
     */
    private float lastX;
    /**
     * True once the current gesture has passed the slop; it makes the intercept hook claim the
     * stream.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        // Stops a running snap so computeScroll cannot move the row again after the jump.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int menuWidth() {
        int width = 0;
        // Starts at 1 to skip the content child; the result is only meaningful after measuring.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
                // With an unspecified width the row falls back to the content's own width.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = child.getMeasuredWidth();
                }
            } else {
                // Menu children get their natural width and exactly the content's height, so child
                // 0 must be measured first, which the loop order ensures.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content takes the row's full width and each menu child starts where the previous
            // one ended; e.g. a 1080 px row with two 200 px buttons puts them at 1080..1280 and
            // 1280..1480, and menuWidth is 400.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    // Keeps a list or other parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true takes the stream from the children, which get ACTION_CANCEL, and later
        // moves go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; returning true keeps the later events
                // coming here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left leaves lastX above the new x, so the scroll grows and the
                // menu comes out; e.g. scroll 100 with the finger going from 500 to 460 gives 140,
                // then clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // More than half revealed opens the menu fully.
                smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Animates from the current scroll to x over 200 ms; computeScroll applies each step.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step scrolls and asks for another frame until the Scroller
        // reports it is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
