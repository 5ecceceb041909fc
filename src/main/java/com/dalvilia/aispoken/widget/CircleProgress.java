/*
 * Fits a square ring into the view's shorter side, less one stroke width so the stroke stays
 * inside the bounds, and redraws it on each setProgress. The track is a fixed light grey, the arc
 * and number use the theme colour, and the text size scales with the ring.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvilia.aispoken.R;

/**
 * Score ring: a grey track, an arc for the progress out of 100 starting at the top, and the
 * number in the middle.
 */
public class CircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept between 0 and 100 by setProgress; it starts at 0.
     */
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // 4 dp converted to pixels through the screen density.
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.parseColor("#E6EBF5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        // Round caps give the arc rounded ends, which reach half a stroke past the sweep at each
        // end.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        textPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // Half a stroke on each side is subtracted. For example, a 200 x 240 px view with a 12 px
        // stroke gives size 188, left 6 and top 26.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, trackPaint);
        // -90 degrees starts the arc at twelve o'clock, and it sweeps clockwise. For example,
        // progress 75 sweeps 270 degrees.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, arcPaint);
        // The number is one third of the ring's diameter tall.
        textPaint.setTextSize(size / 3f);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs on the view's middle instead of placing the baseline there.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, baseline, textPaint);
    }
}
