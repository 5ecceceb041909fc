/*
 * Wraps one shared static MediaPlayer that plays audio files by path, with optional playback
 * speed, pause and resume, and seeking. Both play methods create the player or reset the existing
 * one, then attach listeners, set the source, stream and volume, and begin asynchronous
 * preparation. Nothing here starts playback once preparation ends, so the prepared listener or a
 * later start call must do it. Each control method checks for a null player first, so calls made
 * before any play, or after release, do nothing. Setup errors are swallowed.
 */
package com.dalvilia.aispoken.manager;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

public class AudioPlayer {
    private static MediaPlayer player = null;
    private static String currentPath;
    private static boolean paused = false;

    /**
     * PlaybackParams needs API 23, so on older devices the speed is skipped. Any exception is
     * ignored, so a rejected speed does not stop the rest of the setup.
     */
    private static void applySpeed(float speed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed);
            player.setPlaybackParams(params);
        } catch (Exception ignored) {
        }
    }

    public static void playWithSpeed(String path, float speed,
                                       MediaPlayer.OnPreparedListener preparedListener,
                                       MediaPlayer.OnCompletionListener completionListener) {
        // Kept so getCurrentDuration can read the length of the last file requested.
        currentPath = path;
        ensurePlayer();
        bindErrorListener();
        try {
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setDataSource(path);
            configureAudio();
            applySpeed(speed);
            player.prepareAsync();
        } catch (Exception ignored) {
        }
    }

    private static void bindErrorListener() {
        // On a playback error the player returns to idle. Returning false means MediaPlayer then
        // also calls the completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            resetPlayer();
            return false;
        });
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static int getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * A reused instance is reset to the idle state so setDataSource can be called again; a new
     * instance already starts idle.
     */
    private static void ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
    }

    public static boolean isPlayerNull() {
        return player == null;
    }

    /**
     * After this, player is null, so the next play call builds a new MediaPlayer.
     */
    public static void release() {
        if (player != null) {
            player.release();
            player = null;
            paused = false;
        }
    }

    /**
     * Returns the duration metadata in milliseconds; for example, "2500" gives 2500. A null or
     * empty path, missing metadata, or any exception all give 0, and the retriever is released in
     * every case.
     */
    public static long getFileDuration(String path) {
        if (path == null || path.isEmpty()) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return durationStr != null ? Long.parseLong(durationStr) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Unlike seekTo, this accepts any position, including 0.
     */
    public static void seekAndStart(int position) {
        if (player != null) {
            player.seekTo(position);
            player.start();
        }
    }

    public static void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * The paused flag is set only when something was actually playing, which is what allows resume
     * to restart it.
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void seekTo(int position) {
        // Positions of 0 or below are ignored entirely: seekTo(0) neither seeks nor starts.
        if (position > 0 && player != null) {
            player.seekTo(position);
            player.start();
        }
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Stops whatever is playing or preparing. The player is kept in the idle state for the next
     * play call.
     */
    public static void stop() {
        resetPlayer();
        // Clearing the flag stops resume from starting a player that was reset.
        paused = false;
    }

    /**
     * Reads the file metadata again on each call instead of asking the player. Before any play,
     * currentPath is null and this returns 0.
     */
    public static int getCurrentDuration() {
        return (int) getFileDuration(currentPath);
    }

    public static boolean isPaused() {
        return paused;
    }

    private static void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    private static void configureAudio() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setVolume(1.0F, 1.0F);
    }

    /**
     * Follows the same steps as playWithSpeed but sets no playback params.
     */
    public static void playAsync(String path, MediaPlayer.OnPreparedListener preparedListener,
                                 MediaPlayer.OnCompletionListener completionListener) {
        currentPath = path;
        ensurePlayer();
        bindErrorListener();
        try {
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setDataSource(path);
            configureAudio();
            player.prepareAsync();
        } catch (Exception ignored) {
        }
    }

    public static void resume() {
        // Restarts only after pause set the flag; stop, release and this method clear it.
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }
}
