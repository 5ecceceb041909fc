/*
 * Forwards the wheel adapter's item count to a second method name: getItemsCount calls
 * getItemCount, which gives 0 until a subclass overrides one of the two. Construction passes every
 * argument unchanged to AbstractWheelAdapter.
 */
package com.dalvilia.aispoken.widget.wheelview.adapters;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Text wheel adapter whose subclasses give either getItemsCount() or getItemCount().
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxTextSize, int minTextSize) {
        super(context, itemResource, itemTextResource, currentIndex, maxTextSize, minTextSize);
    }

    @Override
    public int getItemsCount() {
        // A subclass that overrides only getItemCount reaches the wheel through this call; one
        // that overrides getItemsCount skips it.
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    public ArrayList<View> getItemViews() {
        return getTestViews();
    }
}
