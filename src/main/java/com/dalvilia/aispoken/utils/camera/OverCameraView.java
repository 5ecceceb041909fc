/*
 * Draws a square frame around the touched point and sends that same square to the camera as its
 * focus area before starting autofocus. The frame is white while focusing and green after
 * setFoucuing(false). The caller supplies the camera and its own AutoFocusCallback, and
 * recolouring or clearing the frame after a focus run is left to the caller through setFoucuing
 * and disDrawTouchFocusRect. A request the camera rejects clears the frame here and runs the
 * failure callback.
 */
package com.dalvilia.aispoken.utils.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.TypedValue;
import android.view.View;

import com.dalvilia.aispoken.api.listener.SimpleCallback;

import java.util.Collections;

/**
 * Lies over the camera preview and frames the spot the camera focuses on.
 */
public class OverCameraView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half of the frame's side, 35 dp converted to pixels once at construction.
     */
    private final float halfSize;
    private RectF touchRect;
    /**
     * True draws the frame white and false draws it green; see onDraw.
     */
    private boolean focusing;

    public OverCameraView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        halfSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
    }

    /**
     * Focuses the camera on the touched point and frames it. The callback runs when the camera refuses
     * the focus request.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y, SimpleCallback failed) {
        // The frame is centred on the touch. For example, a touch at (200, 300) with halfSize 105
        // px (35 dp at density 3) gives left 95, top 195, right 305, bottom 405.
        touchRect = new RectF(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        focusing = true;
        invalidate();
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas are set only when the camera supports at least one and the view has been
            // laid out, because toCameraArea divides by the width and height.
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // 1000 is the highest weight a Camera.Area accepts.
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(toCameraArea(touchRect), 1000)));
                camera.setParameters(parameters);
            }
            // Cancelling first ends any focus run still in progress before the new one starts with
            // this callback.
            camera.cancelAutoFocus();
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            setFoucuing(false);
            disDrawTouchFocusRect();
            failed.callBack();
        }
    }

    /**
     * The view rectangle in the camera's focus coordinates, -1000 to 1000 on both axes.
     */
    private Rect toCameraArea(RectF rect) {
        // For a 1080 px wide view and left 500: 500 / 1080 * 2000 - 1000 = -74.07, and the int
        // cast truncates that to -74.
        int left = clamp((int) (rect.left / getWidth() * 2000 - 1000));
        int top = clamp((int) (rect.top / getHeight() * 2000 - 1000));
        int right = clamp((int) (rect.right / getWidth() * 2000 - 1000));
        int bottom = clamp((int) (rect.bottom / getHeight() * 2000 - 1000));
        return new Rect(left, top, right, bottom);
    }

    /**
     * Frames near an edge reach past the view. For example, a left of -20 px maps below -1000 and
     * is pinned to the range the camera accepts.
     */
    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    public void setFoucuing(boolean focusing) {
        this.focusing = focusing;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        touchRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchRect != null) {
            // The colour is chosen on every draw, so setFoucuing only needs to invalidate the
            // view.
            paint.setColor(focusing ? Color.WHITE : Color.GREEN);
            canvas.drawRect(touchRect, paint);
        }
    }
}
