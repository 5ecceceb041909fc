package com.dalvilia.aispoken.widget.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted cover with rounded corners: it draws what its parent shows beneath it, shrunk to an
 * eighth and stretched back with filtering, under a light white veil.
 */
public class ShapeBlurView extends View {
    private static final int SCALE = 8;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private Bitmap bitmap;
    private boolean capturing;

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws this view again while it is being captured; that pass draws nothing.
        if (capturing || getWidth() == 0 || getHeight() == 0 || !(getParent() instanceof View)) {
            return;
        }
        int w = Math.max(1, getWidth() / SCALE);
        int h = Math.max(1, getHeight() / SCALE);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas small = new Canvas(bitmap);
        small.scale(1f / SCALE, 1f / SCALE);
        small.translate(-getLeft(), -getTop());
        capturing = true;
        try {
            ((View) getParent()).draw(small);
        } finally {
            capturing = false;
        }
        float radius = 12 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        canvas.drawColor(Color.argb(120, 255, 255, 255));
        canvas.restore();
    }
}
