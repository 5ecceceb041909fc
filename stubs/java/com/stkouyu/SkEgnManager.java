// Stand-in for the stkouyu (SkEgn) speech-evaluation SDK's engine. It really records from the
// microphone through Android's AudioRecord (16 kHz mono 16-bit) into the WAV file the settings name,
// and when the recording is stopped it reports onScore with a result JSON built from the reference
// text and the recording (see EvalResult); there is no cloud engine to ask here.
package com.stkouyu;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkEgnManager {
    static final int SAMPLE_RATE = 16000;
    static final int FRAME_SAMPLES = SAMPLE_RATE / 50; // 20 ms

    private static SkEgnManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String engineType;
    private Recording recording;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkEgnManager();
        }
        return instance;
    }

    /**
     * Null until initCloudEngine has succeeded.
     */
    public Object getCurrentEngineType() {
        return engineType;
    }

    public void initCloudEngine(String appId, String appSecret, String userId, EngineSetting setting) {
        OnInitEngineListener listener = setting == null ? null : setting.getOnInitEngineListener();
        if (listener != null) {
            listener.onStartInitEngine();
        }
        // Any non-empty appId and appSecret succeed at once and userId is ignored, as no service
        // is asked to check them here, unlike the SDK's cloud set-up.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            if (listener != null) {
                listener.onInitEngineFailed("appId and appSecret are required");
            }
            return;
        }
        engineType = "cloud";
        if (listener != null) {
            listener.onInitEngineSuccess();
        }
    }

    /**
     * A recording still running is cancelled first. Fails when the engine is not started.
     */
    public synchronized void startRecord(RecordSetting setting, OnRecorderListener listener) {
        if (engineType == null) {
            mainHandler.post(() -> listener.onStartRecordFail("engine not initialized"));
            return;
        }
        if (recording != null) {
            recording.finish(false);
        }
        recording = new Recording(setting, listener);
        new Thread(recording, "SkEgnRecord").start();
    }

    /**
     * Ends the recording, writes the file and reports onRecordEnd, then onScore.
     */
    public synchronized void stopRecord() {
        if (recording != null) {
            recording.finish(true);
            recording = null;
        }
    }

    /**
     * Ends the recording with no file and no score.
     */
    public synchronized void cancel() {
        if (recording != null) {
            recording.finish(false);
            recording = null;
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private class Recording implements Runnable {
        private final RecordSetting setting;
        private final OnRecorderListener listener;
        private volatile boolean running = true;
        private volatile boolean scored;

        Recording(RecordSetting setting, OnRecorderListener listener) {
            this.setting = setting;
            this.listener = listener;
        }

        void finish(boolean withScore) {
            scored = withScore;
            running = false;
        }

        @Override
        public void run() {
            AudioRecord record = null;
            try {
                int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(setting.getAudioSource(), SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_SAMPLES * 2 * 10));
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("audio recorder not initialized");
                }
                record.startRecording();
            } catch (RuntimeException e) {
                if (record != null) {
                    record.release();
                }
                mainHandler.post(() -> listener.onStartRecordFail(String.valueOf(e.getMessage())));
                return;
            }
            mainHandler.post(listener::onStart);

            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            List<Double> frameLevels = new ArrayList<>();
            short[] frame = new short[FRAME_SAMPLES];
            long samples = 0;
            long lastReport = 0;
            long startedAt = System.nanoTime();
            while (running) {
                int read = record.read(frame, 0, frame.length);
                if (read <= 0) {
                    pause(10);
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    pcm.write(frame[i] & 0xff);
                    pcm.write((frame[i] >> 8) & 0xff);
                    sum += (double) frame[i] * frame[i];
                }
                double level = Math.sqrt(sum / read);
                frameLevels.add(level);
                samples += read;
                long elapsed = samples * 1000 / SAMPLE_RATE;
                if (elapsed - lastReport >= 100) {
                    lastReport = elapsed;
                    int volume = (int) Math.min(100, level * 100 / 8000);
                    double decibels = 20 * Math.log10(Math.max(level, 1));
                    mainHandler.post(() -> {
                        listener.onRecording(volume, (int) elapsed);
                        listener.onTick(elapsed, decibels);
                    });
                }
                // A source that answers faster than real time (no microphone behind it) is paced
                // to the clock, so the recording lasts as long as the user held it.
                long ahead = elapsed - (System.nanoTime() - startedAt) / 1000000;
                if (ahead > 0) {
                    pause(ahead);
                }
            }
            record.stop();
            record.release();
            if (!scored) {
                return;
            }
            File file = new File(setting.getRecordFilePath(), setting.getRecordName());
            try {
                WavFile.write(file, pcm.toByteArray(), SAMPLE_RATE);
            } catch (IOException e) {
                Log.e("SkEgnManager", "cannot write " + file, e);
            }
            mainHandler.post(listener::onRecordEnd);
            String json = EvalResult.build(setting, frameLevels, file.getPath());
            mainHandler.post(() -> listener.onScore(json));
        }
    }
}
