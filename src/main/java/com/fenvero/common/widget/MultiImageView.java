package com.fenvero.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The logo image of the about screen, with rounded corners.
 */
public class MultiImageView extends RoundImageView {

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
