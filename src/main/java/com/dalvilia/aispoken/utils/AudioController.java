package com.dalvilia.aispoken.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio URL at a time and tells the registered listeners, by the tag given with play, when it
 * starts, is stopped or completes. Call from the main thread.
 */
public class AudioController {
    private static final AudioController instance = new AudioController();

    private final List<AudioStateListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private String currentTag;

    public interface AudioStateListener {
        void onPlayStarted(String tag);

        void onPlayStopped(String tag);

        void onPlayCompleted(String tag);
    }

    public static AudioController getInstance() {
        return instance;
    }

    public void registerListener(AudioStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AudioStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops what is playing, then plays the URL. A URL that cannot be played reports stopped.
     */
    public void play(String url, String tag) {
        stop();
        currentTag = tag;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            for (AudioStateListener listener : new ArrayList<>(listeners)) {
                listener.onPlayStarted(tag);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            release();
            for (AudioStateListener listener : new ArrayList<>(listeners)) {
                listener.onPlayCompleted(tag);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    /**
     * Stops and releases the player, reporting stopped for its tag; does nothing when idle.
     */
    public void stop() {
        if (player == null) {
            return;
        }
        String tag = currentTag;
        release();
        for (AudioStateListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStopped(tag);
        }
    }

    private void release() {
        player.release();
        player = null;
        currentTag = null;
    }
}
