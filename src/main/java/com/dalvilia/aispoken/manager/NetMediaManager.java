/*
 * Plays local or network media through one static MediaPlayer shared by every caller, and reads
 * media length with MediaMetadataRetriever. play and playTrack create or reset the player, attach
 * listeners, set the source and begin asynchronous preparation. They do not start playback: start,
 * seekAndStart or seekIfPositive do that, usually from the caller's prepared listener. pause and
 * resume track a paused flag, stop returns the player to idle, and release drops it so the next
 * play builds a new one. The last path played is kept so getCurrentDuration can read that file's
 * length.
 */
package com.dalvilia.aispoken.manager;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.dalvilia.aispoken.BaseApplication;

import java.io.IOException;
import java.util.HashMap;

/**
 * 网络音频的播放
 */
public class NetMediaManager {
    /**
     * Last path given to play or playTrack; before the first play it is null, so
     * getCurrentDuration returns 0.
     */
    private static String currentPath;
    /**
     * Set only by pause when something was playing; cleared by resume, stop and release.
     */
    private static boolean paused;

    public static void seekAndStart(int value) {
        if (player != null) {
            player.seekTo(value);
            player.start();
        }
    }

    public static void setInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        if (player != null) {
            player.setOnInfoListener(onInfoListener);
        }
    }

    public static void resume() {
        // Acts only after pause() has set the flag, so a player that was never paused through
        // pause() is not started here.
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    /**
     * A value of 0 or below does nothing, so this cannot restart from the beginning; for example,
     * seekIfPositive(0) leaves playback as it is.
     */
    public static void seekIfPositive(int value) {
        if (value > 0 && player != null) {
            player.seekTo(value);
            player.start();
        }
    }


    /**
     * Null until the first play or playTrack, and null again after release.
     */
    private static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static int getCurrentPosition() {
        if (player == null) {
            return 0;
        } else {
            return player.getCurrentPosition();
        }
    }

    private static void ensurePlayer() {
        // Resetting an existing player returns it to the idle state, where setDataSource is
        // allowed again; without the reset, reusing a configured player would throw
        // IllegalStateException.
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
    }


    private static boolean isAudioType(String mediaType) {
        return "music".equals(mediaType) || "video".equals(mediaType);
    }

    public static void pause() {
        // The isPlaying check stops pause from being called on a player that is not playing and
        // leaves paused false when nothing was playing.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    // Function to get the duration of the media file
    public static long getDuration(String filePath) {
        // Returns 0 for a null or empty path without creating a retriever.
        if (filePath == null || filePath.isEmpty()) {
            return 0;
        }
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // http and https sources go through the overload that takes a headers map, here empty;
            // local paths use the plain path overload.
            if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (time != null) {
                // The metadata is a millisecond count held as text; a value that will not parse is
                // caught below, and the result stays 0.
                duration = Long.parseLong(time); // Duration is in milliseconds
            }
        } catch (Exception ex) {
            // Any failure is logged and 0 is returned, which callers cannot tell apart from a
            // zero-length file.
            Log.e("NetMediaManager", "Error extracting metadata: " + ex.getMessage());
        } finally {
            try {
                // Runs in finally, so the retriever is freed even when extraction fails.
                retriever.release();
            } catch (IOException ex) {
                Log.e("NetMediaManager", "Error releasing MediaMetadataRetriever: " + ex.getMessage());
            }
        }

        return duration; // Return the duration in milliseconds
    }


    // 释放 player 资源
    public static void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes isReleased true and makes the next ensurePlayer build a new
            // MediaPlayer.
            player = null;
            paused = false;
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public static int getCurrentDuration() {
        // The long millisecond value is cast to int, which holds up to 2147483647 ms (about 24.8
        // days). Each call reads the metadata again, which for a URL means fetching it again.
        return (int) getDuration(currentPath);
    }

    public static boolean isReleased() {
        return player == null;
    }

    /**
     * Stops whatever is playing or preparing. The player is kept in the idle state for the next
     * play call.
     */
    public static void stop() {
        // Uses reset rather than MediaPlayer.stop, so it works in any state, including during
        // preparation, and leaves the player idle.
        resetPlayer();
        paused = false;
    }

    public static void play(String filePath, String mediaType, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        currentPath = filePath;
        ensurePlayer();
        // The error listener is attached before the source is set, so errors raised during
        // preparation are logged with this path.
        setErrorListener(filePath);
        try {
            player.setOnCompletionListener(onCompletionListener);
            player.setOnPreparedListener(onPreparedListener);
            player.setDataSource(filePath);

            // Only "music" and "video" get the music stream and full volume; a null type skips
            // this block.
            if (isAudioType(mediaType)) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(1.0f, 1.0f);
            }

            // Returns at once; the caller's prepared listener fires later, once the source is
            // ready.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("NetMediaManager", "Error setting data source: " + e.getMessage());
            // On failure the player is left idle, and none of the caller's listeners are called.
            resetPlayer();
        }
    }

    private static void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    private static void setErrorListener(String filePath) {
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e("NetMediaManager", "MediaPlayer error: " + what + ", " + extra + ", filepath: " + filePath);
            resetPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
    }

    public static void start() {
        if (player != null)
            player.start();
    }

    /**
     * Works like play, except that the caller supplies the error listener, info events are
     * ignored, and a failure shows a toast. Only "music" is prepared here; for any other type the
     * player keeps its source but is not prepared.
     */
    public static void playTrack(String filePath, String mediaType, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        currentPath = filePath;
        ensurePlayer();

        try {
            player.setOnCompletionListener(onCompletionListener);
            player.setOnPreparedListener(onPreparedListener);
            player.setOnErrorListener(onErrorListener);
            suppressInfo();
            player.setDataSource(filePath);

            if ("music".equals(mediaType)) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(1.0f, 1.0f);
                player.prepareAsync();
            }
        } catch (Exception e) {
            Log.e("NetMediaManager", "Error setting data source: " + e.getMessage());
            resetPlayer();
            // Uses the application instance as the context, so the toast does not depend on a live
            // screen.
            Toast.makeText(BaseApplication.getInstance(), "文件失效，无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private static void suppressInfo() {
        // Returning false leaves info events unhandled; this replaces any listener set earlier
        // through setInfoListener.
        player.setOnInfoListener((mp, what, extra) -> false);
    }

    public static boolean isPlaying() {
        return (player != null && player.isPlaying());
    }
}
