package com.dalvilia.aispoken.widget.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface that shows the picture of the MediaPlayer handed to it. The player may be set before or
 * after the surface exists; it is attached as soon as both are there.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private boolean surfaceReady;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        attach(surfaceReady ? getHolder() : null);
    }

    private void attach(SurfaceHolder holder) {
        if (mediaPlayer == null || holder == null) {
            return;
        }
        try {
            mediaPlayer.setDisplay(holder);
        } catch (IllegalStateException e) {
            // The player has been released in the meantime.
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        attach(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(null);
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
    }
}
