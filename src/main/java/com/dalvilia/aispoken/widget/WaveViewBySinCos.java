/*
 * Draws one filled sine wave that scrolls sideways. A ValueAnimator that repeats every second only
 * calls invalidate. Each onDraw shifts the phase by speed/100 and rebuilds the path, so scrolling
 * speed follows the frame rate. The style chooses between a wave near the top that fills the area
 * below it and a mirrored wave near the bottom that fills the area above it. Detaching cancels a
 * started animator and reattaching restarts it.
 */
package com.dalvilia.aispoken.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalvilia.aispoken.R;

public class WaveViewBySinCos extends View {

    //drawMode
    private static final int MODE_NORMAL = 0;
    private static final int MODE_ALTERNATE = 1;

    //waveStyle
    private static final int STYLE_BOTTOM = 0;
    private static final int STYLE_TOP = 1;
    private ValueAnimator animator;
    /**
     * Set to 2π/width in onSizeChanged, so exactly one period spans the view; it is 0 before the
     * first layout, which draws a flat line.
     */
    private double angularFrequency;

    private int amplitude; //振幅
    /**
     * Kept equal to amplitude, so the wave runs from 0 to 2·amplitude from its edge and touches
     * the edge at the trough.
     */
    private int baseline;
    private Path wavePath;
    private Paint wavePaint;

    /**
     * Decreases by speed/100 each frame; the default speed of 3 gives 0.03 rad per frame.
     */
    private float phase; //初相
    /**
     * Multiplied by π when drawing, so 0.5 shifts the wave by a quarter period.
     */
    private double phaseOffset;//相位偏移（单位为π）

    private Context context;

    /**
     * ARGB value whose alpha byte 0x80 makes the fill about half transparent.
     */
    private int waveColor = 0x803B338B;

    private int waveStyle;
    private int drawMode;
    private boolean autoStart;
    /**
     * Set when a detach cancels a running animator, so the next attach can restart it.
     */
    private boolean restartOnAttach;

    /**
     * SIN波浪的移动速度
     */
    private float speed = 3;

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        baseline = amplitude; //基线初始等于振幅
        initPaint();
        initAnimator();
    }

    private void initAnimator() {
        // getWidth is 0 in the constructor, and the animated value is never read; the animator
        // only paces invalidate calls.
        animator = ValueAnimator.ofInt(0, getWidth());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                invalidate();
            }
        });
        if (autoStart) {
            animator.start();
        }
    }

    private void initPaint() {
        wavePath = new Path();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setColor(waveColor);
    }


    private void readAttributes(AttributeSet attrs) {
        // Without attributes, the defaults are normal mode, top style, a 10 dp amplitude, speed 3
        // and no phase offset, and the animation does not start automatically.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarWaveView); //获取属性值
        drawMode = typedArray.getInt(R.styleable.RadarWaveView_waveMode, 0);
        waveStyle = typedArray.getInt(R.styleable.RadarWaveView_waveStyle, STYLE_TOP);
        amplitude = typedArray.getDimensionPixelOffset(R.styleable.RadarWaveView_waveAmplitude, dpToPx(10));
        waveColor = typedArray.getColor(R.styleable.RadarWaveView_waveColor, waveColor);
        speed = typedArray.getFloat(R.styleable.RadarWaveView_waveSpeed, speed);
        phaseOffset = typedArray.getFloat(R.styleable.RadarWaveView_wavePhase, 0);
        autoStart = typedArray.getBoolean(R.styleable.RadarWaveView_autoStart, false);

        typedArray.recycle();
    }



    /**
     * 画波浪，填充波形下方
     */
    private void drawSineTop(Canvas canvas) {
        phase -= speed / 100F;//初相，类似水的奔腾
        wavePath.reset();
        wavePath.moveTo(0,0);
        // Samples every 20 px; a width of 720 gives 37 points, and the path then runs straight to
        // the corner.
        for (float x = 0; x <= getWidth(); x+=20) {
            // With amplitude 20, baseline 20 and a sine of 1, y is 40: the lowest point of the
            // wave, measured from the top.
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phase + phaseOffset * Math.PI) + baseline);
            wavePath.lineTo(x,y);
        }
        // Closing along the bottom corners fills everything below the wave.
        wavePath.lineTo(getWidth(),getHeight());
        wavePath.lineTo(0,getHeight());
        wavePath.close();
        canvas.drawPath(wavePath,wavePaint);
    }

    /**
     * 画波浪，从底部向上，填充波形上方
     */
    private void drawSineBottom(Canvas canvas) {
        phase -= speed / 100F;//初相，类似水的奔腾
        wavePath.reset();
        wavePath.moveTo(0,getHeight());
        for (float x = 0; x <= getWidth(); x+=20) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phase + phaseOffset * Math.PI) + baseline);
            // y is measured up from the bottom, so the wave hugs the bottom edge and the fill
            // closes across the top.
            wavePath.lineTo(x,getHeight()-y);
        }
        wavePath.lineTo(getWidth(),0);
        wavePath.lineTo(0,0);
        wavePath.close();
        canvas.drawPath(wavePath,wavePaint);
    }
    protected int dpToPx(int dp) {
        // Truncates toward zero; 10 dp at density 2.0 gives 20 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getA() {
        return amplitude;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (drawMode){
            case MODE_NORMAL:
                drawByStyle(canvas);
                break;
            case MODE_ALTERNATE:
                drawByMode(canvas);
                break;
        }
    }

    private void drawByMode(Canvas canvas) {
        switch (waveStyle){
            case STYLE_BOTTOM:
                drawSineBottom(canvas);
                break;
            case STYLE_TOP:
                drawSineTop(canvas);
                break;
        }
    }

    private void drawByStyle(Canvas canvas) {
        switch (waveStyle){
            case STYLE_BOTTOM:
                drawSineBottom(canvas);
                break;
            case STYLE_TOP:
                drawSineTop(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        angularFrequency = 2 * Math.PI / getWidth(); //根据宽度获取角频率
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Flag and restart are paired with onDetachedFromWindow, so only an animator that was
        // running when detached restarts.
        if (restartOnAttach && animator != null) {
            restartOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // cancel stops the infinite repeat so the detached view no longer invalidates.
        if (animator != null && animator.isStarted()) {
            restartOnAttach = true;
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void resume() {
        if (animator != null) {
            // Animator.resume only affects a paused animator.
            animator.resume();
        }
    }

    public void setA(int amplitude) {
        this.amplitude = amplitude;
        // The baseline moves with the amplitude so the trough stays on the edge.
        this.baseline = amplitude;
        invalidate();
    }

    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void cancelAnimator() {
        if (animator != null) {
            // A cancelled animator is not started again by attaching, because detach sets the flag
            // only while it is still started.
            animator.cancel();
        }
    }
}
