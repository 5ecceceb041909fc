/*
 * Draws an animated voice-level display: a horizontal line across the middle of the view, plus a
 * set of mirrored bell-shaped curves above and below it. startWaves posts a delayed message, and
 * its handler builds 17 waves, each with its own height animator, marks the first waveCount of
 * them active and starts redrawing. While running, onDraw schedules the next frame every 20 ms,
 * and each wave's animator re-randomizes the wave and restarts when it ends. setVolume changes the
 * amplitude, width scale and active count shared by all waves. stop clears running and deactivates
 * every wave, which ends both the redraw loop and the animator chains.
 */
package com.dalvilia.aispoken.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalvilia.aispoken.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlueWaveView extends View {

    private static final float DEFAULT_WAVE_SIZE = 30f;
    private static final String TAG = BlueWaveView.class.getSimpleName();
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private Random random;
    /**
     * Shared by all waves: at the centre of a curve the peak offset is amplitude times that wave's
     * animatedHeight pixels.
     */
    private float amplitude = 0.3f;   // 幅度
    /**
     * Multiplies every wave's maxWidth when sample positions are mapped to screen x, so 1.2 makes
     * curves 20% wider.
     */
    private float scale = 1f;     //宽度缩放
    private List<Wave> waves;
    private boolean running;//控制开始停止
    /**
     * Set to two thirds of the view height in onSizeChanged, and randomize derives each wave's
     * maxHeight from it.
     */
    private int waveMaxHeight;
    /**
     * Holds color resource ids, not resolved colors; wave_blue appears twice, so randomize picks
     * it with a 2 in 3 chance.
     */
    private int[] waveColors = {R.color.wave_blue, R.color.theme_color, R.color.wave_blue};
    private long lastFrameTime;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // running must be true before createWaves starts the animators, because each
                // animator only chains a new cycle if running and active at its end.
                running = true;
                // Resets the count to 10, whatever setVolume chose before the start.
                waveCount = 10;
                createWaves();
                setWaveCount(waveCount);
                // Triggers the first onDraw, which then keeps rescheduling itself.
                postInvalidate();
            }
        }
    };

    /**
     * 波纹数量
     */
    private int waveCount = 10;

    public BlueWaveView(Context context) {
        this(context, null);
    }

    public BlueWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The view renders into an off-screen software layer, so the ADD mode sums the colors
            // of overlapping curves within that layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint();
        random = new Random();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    //画底部直线
    private void drawBaseline(Canvas canvas) {
        canvas.save();
        // Both gradient colors are the same, so the line is solid; it spans 1/40 to 39/40 of the
        // width, for example x 10 to 390 on a 400 px view.
        LinearGradient gradient = new LinearGradient(
                viewWidth / 40,
                0,
                viewWidth * 39 / 40,
                0,
                getResources().getColor(R.color.wave_blue),
                getResources().getColor(R.color.wave_blue),
                Shader.TileMode.MIRROR);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setShader(gradient);
        paint.setStrokeWidth(2);
        canvas.drawLine(viewWidth / 40, viewHeight / 2, viewWidth * 39 / 40, viewHeight / 2, paint);
        // The transfer mode and shader are cleared on the shared paint so the waves are not tinted
        // by the gradient; onDraw sets ADD again afterwards.
        paint.setXfermode(null);
        paint.setShader(null);
        paint.clearShadowLayer();
        canvas.restore();
    }

    //画波纹曲线
    class Wave {
        double seed;//随机值，决定位置与高度
        int maxHeight;//控制曲线的高度
        int animatedHeight;//动画过程中的Y
        int maxWidth;//意味着曲线的宽度
        int duration;//动画时间
        /**
         * A larger factor narrows the curve: at x = 0.5, a factor of 2 gives k = 0.5, and a factor
         * of 3 gives k ≈ 0.31.
         */
        double curveFactor;//衰减系数，y = -amplitude / (1+(ax)^2)^2
        int color;//颜色

        boolean active = false;//是否绘制
        Paint paint;//画笔
        float speed = 0.3f;//速度

        public Wave() {
            // randomize sizes the wave from these fields, so they are refreshed from the current
            // measurement first.
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            randomize();
        }

        /**
         * Samples x from -1 to 1 in steps of 0.01 (about 201 points). Each sample maps to screen x
         * = maxWidth·x·scale + centerX, with an offset of attenuate(x)·animatedHeight. That offset
         * is never positive, so path p lies above the centre line and temp is its mirror below.
         */
        private void drawWave(int movePosition, Canvas canvas) {
            Path p = new Path();
            Path temp = new Path();
            // Both paths start at a quarter of the width, so the first segment runs straight from
            // there to the curve's left end.
            p.moveTo(viewWidth / 4, viewHeight / 2);
            temp.moveTo(viewWidth / 4, viewHeight / 2);

            double curveLength = viewWidth / 3;
            double transX = (viewWidth / 2) - (viewWidth / 6);
            // centerX ranges from a third to two thirds of the width; for a width of 600, transX
            // is 200 and seed 0.5 gives a centerX of 300.
            double centerX = transX + seed * curveLength;
            double centerY = viewHeight / 2;
            double startX = 0;
            for (double x = -1; x <= 1; x += 0.01) {
                double i = maxWidth * x * scale + centerX;
                double attenuation = (attenuate(x)) * animatedHeight;
                double e = centerY + attenuation;
                if (startX > 0 || i > 0) {
                    startX = viewWidth / 4;
                }
                // Drops a sample when its upper point would reach the top edge (y ≤ 0.1), and the
                // mirrored lower point is dropped with it.
                if (e > 0.1) {
                    p.lineTo((float)i,(float)e);
                    temp.lineTo((float)i, (float)(centerY - attenuation ));
                }
            }
            // color is a resource id, so it is resolved on every draw.
            paint.setColor(getResources().getColor(color));
            // The shared paint keeps its default fill style, so each open path is filled as if
            // closed back to its start.
            canvas.drawPath(p, paint);

            canvas.drawPath(temp, paint);

        }

        /**
         * Random.nextInt throws for bounds that are not positive, so this needs a width of at
         * least 16 px and a waveMaxHeight of at least 6. Example with waveMaxHeight 200: seed 0.5
         * gives a maxHeight of 80 to 179, and seed 0.1 gives 40 to 72. Since seed also places the
         * centre, curves near the middle tend to be tallest. Curves near the edges get factor 2
         * and so are broader.
         */
        public void randomize() {
            seed = Math.random();
            int scale = 16;
            // For a width of 600 this gives 163 + nextInt(37), so 163 to 199 px.
            maxWidth = viewWidth * 3 / (11) + random.nextInt(viewWidth / scale);
            if (seed <= 0.2) {
                maxHeight = waveMaxHeight / (5) + random.nextInt(waveMaxHeight / 6);
                curveFactor = 2;
            } else if (seed <= 0.3 && seed > 0.2) {
                maxHeight = waveMaxHeight * 1 / (5) + random.nextInt(waveMaxHeight / 3);
                curveFactor = 3;
            } else if (seed > 0.3 && seed <= 0.7) {
                maxHeight = waveMaxHeight * 2 / (5) + random.nextInt(waveMaxHeight / 2);
                curveFactor = 3;
            } else if (seed > 0.7 && seed <= 0.8) {
                maxHeight = waveMaxHeight * 1 / (5) + random.nextInt(waveMaxHeight / 3);
                curveFactor = 3;
            } else if (seed > 0.8) {
                maxHeight = waveMaxHeight / (5) + random.nextInt(waveMaxHeight / 6);
                curveFactor = 2;
            }

            // Each cycle lasts between 1000 and 1999 ms.
            duration = 1000 + random.nextInt(1000);
            int i = random.nextInt(3);
            color = waveColors[i];
        }

        /**
         * The result is symmetric in i and peaks at -amplitude when i is 0. With factor 3 and i
         * 0.5, k ≈ 0.308, so the result is about -0.095·amplitude.
         */
        double attenuate(double i) {
            double abs = Math.abs(i);
            double k = 1.0 / (1.0 + Math.pow(abs * curveFactor, 2));
            return -1 * amplitude * Math.pow(k, 2);
        }

        @Override
        public String toString() {
            return "Wave{" +
                    "maxHight=" + maxHeight +
                    ", maxWidth=" + maxWidth +
                    ", color=" + color +
                    ", speed=" + speed +
                    ", amplitude=" + amplitude +
                    ", seed=" + seed +
                    ", open_class=" + curveFactor +
                    ", mPaint=" + paint +
                    '}';
        }

        /**
         * Keeps the passed paint, which is the view's shared paint, for drawWave to use.
         */
        public void draw(Canvas canvas, Paint paint) {
            this.paint = paint;
            drawWave(1, canvas);
        }
    }

    /**
     * The animator counts from 0 to maxHeight, and the listener folds values past the half back
     * down. animatedHeight therefore rises to maxHeight/2 and returns to 0. For maxHeight 100, a
     * value of 70 becomes 30, and the final value of 100 becomes 0.
     */
    private void startAnimation(Wave wave) {
        ValueAnimator animator = ValueAnimator.ofInt(0, wave.maxHeight);
        animator.setDuration(wave.duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wave.animatedHeight = (int) animation.getAnimatedValue();
                if (wave.animatedHeight > wave.maxHeight / 2) {
                    wave.animatedHeight = wave.maxHeight - wave.animatedHeight;
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The chain ends once the view stops or the wave is deactivated, and the wave is
                // left at height 0.
                if (running && wave.active) {
                    wave.randomize();
                    startAnimation(wave);
                }
            }
        });
        animator.start();
    }

    private void setWaveCount(int waveCount) {
        // Does nothing until createWaves has run, which happens only in the delayed message handler.
        // Counts larger than the list are clamped to its size.
        if (waves == null) {
            return;
        }
        int count = waves.size();
        if (waveCount > count) {
            waveCount = count;
        }
        // Only indices below the count are drawn. With 17 waves and a count of 10, waves 10 to 16
        // finish their current cycle without being drawn or restarted.
        for (int i = 0; i < count; i++) {
            if (i < waveCount) {
                waves.get(i).active = true;
            } else {
                waves.get(i).active = false;
            }
        }
    }

    private void createWaves() {
        if (waves == null) {
            waves = new ArrayList<>();
        }
        // Rebuilds from scratch, and each new wave's animation begins at once.
        waves.clear();
        for (int i = 0; i < 17; i++) {
            Wave wave = new Wave();
            startAnimation(wave);
            waves.add(wave);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running) {
            return;
        }
        lastFrameTime = System.currentTimeMillis();
        drawBaseline(canvas);
        // Needed again because drawBaseline leaves the paint with no transfer mode.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        for (Wave wave : waves) {
            if (wave.active) {
                wave.draw(canvas, paint);
            }
        }
        // About 50 frames per second; the early return above ends the loop once running is false.
        postInvalidateDelayed(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // For example, a height of 300 gives 200; existing waves keep their old maxHeight until
        // their next randomize.
        waveMaxHeight = h * 2 / 3;
    }

    public void startWaves() {
        if (!running) {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * volume ≤ 3 gives amplitude 0.5 with curves 20% wider; above 3 and below 10 gives 0.7 at
     * normal width; above 10 and below 20 only raises amplitude to 0.9; above 20 gives 1.2,
     * keeping the last scale. Before the first start, setWaveCount returns early.
     */
    public void setVolume(float volume) {
        if (volume <= 3) {
            amplitude = 0.5f; //amplitude
            waveCount = 10;  //amount of curves
            scale = 1.2f;    //increase width
        } else if (volume > 3 && volume < 10) {
            amplitude = 0.7f;
            waveCount = 10;
            scale = 1f;
        } else if (volume > 10 && volume < 20) {
            amplitude = 0.9f;
        } else if (volume > 20) {
            waveCount = 10;
            amplitude = 1.2f;
        }
        setWaveCount(waveCount);
    }

    public void stop() {
        // Removing the pending message means a stop within 100 ms of startWaves also cancels the
        // start.
        handler.removeMessages(1);
        running = false;
        waveCount = 0;
        setWaveCount(waveCount);
    }

}
