package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager as tall as the content of the page set with setCurrentPosition, so it can sit inside
 * a scrolling layout.
 */
public class WrapContentViewPager extends ViewPager {
    private int currentPosition;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the page and measures the pager to its height.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        setCurrentItem(position, false);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child i holds page i while every page is kept and added in order, as ChargeActivity's
        // offscreen limit keeps its one or two pages; a missing page keeps the given spec.
        View child = currentPosition < getChildCount() ? getChildAt(currentPosition) : null;
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
