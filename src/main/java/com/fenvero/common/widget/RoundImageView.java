/*
 * Clips the image's drawing to a rounded rectangle over the view's full bounds. The corner radius
 * is read once in the constructor and cannot change afterwards. MultiImageView reuses this class
 * without changes.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners, android:radius in layouts (8dp by default).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * The radius is in pixels and is final, so only the constructor sets it.
     */
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        // 8dp is converted to pixels, e.g. 24px at density 3, when the layout gives no
        // android:radius.
        radius = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are taken at draw time, so a resized view is clipped to its new size.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to super.onDraw, leaving the canvas unclipped for
        // drawing that follows.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
