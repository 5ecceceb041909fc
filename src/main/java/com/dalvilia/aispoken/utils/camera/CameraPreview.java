/*
 * Starts the camera preview on this view's surface as soon as the surface exists, and starts it
 * again whenever the surface changes. Each start attaches the display, turns it 90 degrees and
 * then begins previewing. The surface callbacks drive every start, so nothing previews until the
 * view is attached and its surface is created.
 */
package com.dalvilia.aispoken.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live picture, upright on a portrait screen. The camera stays the caller's to
 * release.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Registering the view as its own holder callback is what makes surfaceCreated and
        // surfaceChanged fire; without it the preview is never started.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // The running preview is stopped so the same start sequence can run again against the
        // changed surface.
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            // not previewing yet
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            // A fixed 90 degrees turns the sensor's landscape output upright on a portrait screen;
            // it is not read from the camera's info.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed: " + e.getMessage());
        }
    }
}
