/*
 * Smooth scroller that keeps RecyclerView's default speed but scrolls each target item so its
 * start meets the start of the visible area.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PageSmoothScroller extends LinearSmoothScroller {

    public PageSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    // Aligns the start of the view with the start of the box.
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // For a view starting at 300 and a box at 0 this gives -300, ignoring snapPreference.
        return boxStart - viewStart;
    }
}
