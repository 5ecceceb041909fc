/*
 * Freehand drawing view: each touch stroke becomes a Path kept in a list, and onDraw strokes every
 * stored path with one shared paint. Touches go to a TouchGestureDetector whose down, scroll and
 * up callbacks start, extend and finish the current path. undo drops the newest path and clear
 * drops all of them. Because one paint is shared, a color change recolors every stroke.
 */
package com.dalvilia.aispoken.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TuyaView extends View {


    private TouchGestureDetector gestureDetector;

    private Paint paint = new Paint();
    /**
     * List order is drawing order; undo removes from the end.
     */
    private List<Path> paths = new ArrayList<>();
    private Path currentPath;

    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    Canvas canvas;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    Context context;
    public TuyaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint.setColor(Color.parseColor("#101010"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20F);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        gestureDetector = new TouchGestureDetector(getContext(), new TouchGestureDetector.OnGestureListener() {
            @Override
            public void onUp(MotionEvent event) {
                // Closes the stroke at the midpoint toward the lift point; clearing currentPath
                // marks that no stroke is in progress.
                currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
                currentPath = null;
                invalidate();
            }

            @Override
            public void onDown(MotionEvent event) {
                currentPath=new Path();
                // The path is stored at touch-down, so it is drawn while still being extended.
                paths.add(currentPath);
                currentPath.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent moveEvent, float distanceX, float distanceY) {
                // Curves through the last point to the midpoint between it and the new point; from
                // last (0,0) and new (10,20) the segment ends at (5,10), giving smooth joins.
                currentPath.quadTo(lastX, lastY, (moveEvent.getX() + lastX) / 2, (moveEvent.getY() + lastY) / 2);
                lastX = moveEvent.getX();
                lastY = moveEvent.getY();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, normal View dispatch is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas=canvas;

        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    public void clear() {
        paths.clear();
        invalidate();

    }

    public void setPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string; all existing
        // strokes take the new color.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }


    public void undo() {
        if (paths.size()>0) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }
}
