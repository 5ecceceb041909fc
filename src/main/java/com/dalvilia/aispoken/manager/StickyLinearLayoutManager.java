/*
 * A linear layout manager whose smooth scrolling uses a PageSmoothScroller built from the stored
 * context instead of the default scroller. Its constructors match LinearLayoutManager's.
 */
package com.dalvilia.aispoken.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Every constructor assigns this. It is passed to PageSmoothScroller.
     */
    private Context mContext;

    public StickyLinearLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, and its target is set before startSmoothScroll,
        // which reads the target when scrolling starts.
        RecyclerView.SmoothScroller smoothScoller = new PageSmoothScroller(mContext);
        smoothScoller.setTargetPosition(position);
        startSmoothScroll(smoothScoller);
    }

    public StickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    public StickyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


}
