// Stand-in for the ZLoading loading dialog (the app's modified copy), under the obfuscated member
// names the app calls: a dialog with a clock-hand spinner in the loading colour, a hint text and a
// close mark that runs the given click listener.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private TextView hintView;
    private Z_TYPE type = Z_TYPE.CIRCLE_CLOCK; // only the clock kind is drawn
    private int loadingColor = Color.WHITE;
    private String hintText = "";
    private float hintTextSize = 14;
    private int hintTextColor = Color.WHITE;
    private double durationTime = 1.0;
    private int backgroundColor = Color.parseColor("#CC111111");
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener closeListener;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Animation kind. */
    public ZLoadingDialog 〇o0008(Z_TYPE type) {
        this.type = type;
        return this;
    }

    /** Spinner colour. */
    public ZLoadingDialog 〇〇0〇Oo8(int color) {
        loadingColor = color;
        return this;
    }

    /** Hint text; also updates a dialog already showing. */
    public ZLoadingDialog 〇oOOo8(String text) {
        hintText = text;
        if (hintView != null) {
            hintView.setText(text);
        }
        return this;
    }

    /** Hint text size in sp. */
    public ZLoadingDialog o0oO0o0(float size) {
        hintTextSize = size;
        return this;
    }

    /** Speed factor: one turn of the hand takes this many seconds. */
    public ZLoadingDialog oo(double time) {
        durationTime = time;
        return this;
    }

    /** Whether a tap outside the panel closes the dialog. */
    public ZLoadingDialog 〇O88〇〇〇(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    /** Panel background colour. */
    public ZLoadingDialog 〇〇ooO80(int color) {
        backgroundColor = color;
        return this;
    }

    /** Listener of the close mark. */
    public ZLoadingDialog oO0(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    /** Whether back closes the dialog. */
    public ZLoadingDialog o〇0o(boolean cancel) {
        cancelable = cancel;
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
        return this;
    }

    /** Same as o〇0o: whether back closes the dialog. */
    public ZLoadingDialog O8〇〇O8OO(boolean cancel) {
        return o〇0o(cancel);
    }

    /** Hint text colour. */
    public ZLoadingDialog O88(int color) {
        hintTextColor = color;
        return this;
    }

    /** Shows the dialog, building it on first use. */
    public void 〇o08〇8888() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /** Closes the dialog if it shows. */
    public void Oo() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Whether the dialog shows. */
    public boolean O〇Oo〇0O00() {
        return dialog != null && dialog.isShowing();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout panel = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(8));
        panel.setBackground(background);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(24), dp(24), dp(24), dp(20));
        content.addView(new ClockView(context), new LinearLayout.LayoutParams(dp(48), dp(48)));
        hintView = new TextView(context);
        hintView.setText(hintText);
        hintView.setTextColor(hintTextColor);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        hintView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(12);
        content.addView(hintView, hintParams);
        panel.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (closeListener != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(hintTextColor);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            close.setPadding(dp(8), dp(2), dp(8), dp(2));
            close.setOnClickListener(closeListener);
            panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        d.setContentView(panel);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return d;
    }

    /** A clock face whose hand turns once per durationTime seconds. */
    private class ClockView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClockView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy) - dp(3);
            paint.setColor(loadingColor);
            paint.setStrokeWidth(dp(3));
            canvas.drawCircle(cx, cy, radius, paint);
            long period = Math.max(100, (long) (durationTime * 1000));
            double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % period) / period - Math.PI / 2;
            canvas.drawLine(cx, cy, cx + (float) (radius * 0.75 * Math.cos(angle)), cy + (float) (radius * 0.75 * Math.sin(angle)), paint);
            if (isShown()) {
                postInvalidateOnAnimation();
            }
        }
    }
}
