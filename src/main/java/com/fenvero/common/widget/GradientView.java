/*
 * Measures itself from its text and padding, then on each draw fills its bounds with a horizontal
 * gradient rounded rect and centres the text on it. The constructor reads the attributes once into
 * paints and fields. The setters change those fields and invalidate, and setText also requests
 * layout because the size depends on the text.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A button drawn as a rounded bar filled with a left-to-right gradient, its text centred on it. Layouts
 * may set android:text, textColor, textSize, startColor, endColor and radius; by default the bar runs
 * from #2870FF to #69CDFB with white text and fully rounded ends.
 */
public class GradientView extends View {
    /**
     * The constructor's TypedArray indices follow this order: 0 textSize, 1 textColor, 2 text, 3
     * startColor, 4 endColor, 5 radius. Reordering the array means changing those indices too.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text,
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.radius};

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence text = "";
    private int startColor;
    private int endColor;
    /**
     * Corner radius in pixels; below 0 means half the height.
     */
    private float radius;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // 15sp is converted to pixels with the display metrics and used when the layout sets no
        // textSize.
        textPaint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics())));
        textPaint.setColor(a.getColor(1, Color.WHITE));
        CharSequence attrText = a.getText(2);
        if (attrText != null) {
            text = attrText;
        }
        startColor = a.getColor(3, Color.parseColor("#2870FF"));
        endColor = a.getColor(4, Color.parseColor("#69CDFB"));
        // -1 marks that no radius was given, which onDraw turns into half the height.
        radius = a.getDimension(5, -1);
        // The TypedArray must be recycled after reading, so no value is read after this.
        a.recycle();
        // Centre alignment makes drawText's x the middle of the text, which is why onDraw passes
        // width / 2.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(CharSequence text) {
        // Null becomes "" so measuring and drawing can call length() without a check.
        // requestLayout is needed because the measured width depends on the text.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    /**
     * Text colour.
     */
    public void setContentColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * A plain fill instead of the gradient.
     */
    public void setBgColor(int color) {
        // Equal ends give a single colour through the same gradient shader.
        startColor = color;
        endColor = color;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: text 120px wide with 16px padding on each side wants 152px. resolveSize keeps
        // that for wrap_content, caps it at an AT_MOST limit and ignores it for an exact size.
        int wantWidth = (int) Math.ceil(textPaint.measureText(text, 0, text.length())) + getPaddingLeft() + getPaddingRight();
        // Height is the font's ascent-to-descent span: ascent -14 and descent 4 give 18, plus
        // vertical padding.
        int wantHeight = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        // The shader is rebuilt on each draw because it spans the current width.
        bgPaint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        // Example: height 40 with no radius set gives r = 20, a pill with fully round ends.
        float r = radius < 0 ? height / 2f : radius;
        canvas.drawRoundRect(rect, r, r, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the middle of the glyph box on the vertical centre: height 100, ascent -14 and
        // descent 4 give a baseline of 50 + 5 = 55.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, 0, text.length(), width / 2f, baseline, textPaint);
    }
}
