/*
 * Draws a 270-degree arc whose start angle is taken from the uptime clock, so each frame places
 * the arc by elapsed time rather than by a counter. While the view is shown, every draw schedules
 * the next frame. The stroke starts at 3 dp in the theme colour and can be reset in pixels.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;

/**
 * Spinning loading arc, one turn a second, drawn while the view is shown.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp converted to pixels; at density 2.0 this gives 6 px.
        barPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        barPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    /**
     * Width of the arc in pixels.
     */
    public void setBarWidth(int barWidth) {
        barPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the thick line stays inside the centred square;
        // e.g. a 200x100 view with a 6 px stroke gives size 100, left 50, top 0 and an oval from
        // (53,3) to (147,97).
        float half = barPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // Milliseconds within the current second are mapped to 0..360 degrees; 250 ms gives 90
        // degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(oval, start, 270, false, barPaint);
        // Once the view or an ancestor is hidden, no further frame is scheduled; the next draw
        // while shown restarts the loop.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
