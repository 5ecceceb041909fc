// Stand-in for the IdealRecorder library: records 16 kHz mono 16-bit audio through Android's
// AudioRecord on its own thread, hands each block of samples to the status listener and, when a
// file path is set, writes the recording there as WAV after stop.
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IdealRecorder {
    private static final int SAMPLE_RATE = 16000;
    private static final IdealRecorder instance = new IdealRecorder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String recordFilePath;
    private StatusListener statusListener;
    private volatile boolean recording;

    public static IdealRecorder getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Where the next recording is saved as WAV; null saves nothing. */
    public IdealRecorder setRecordFilePath(String path) {
        recordFilePath = path;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener listener) {
        statusListener = listener;
        return this;
    }

    /**
     * Returns false when a recording is already running.
     */
    public synchronized boolean start() {
        if (recording) {
            return false;
        }
        recording = true;
        String path = recordFilePath;
        StatusListener listener = statusListener != null ? statusListener : new StatusListener() {
        };
        new Thread(() -> record(path, listener), "IdealRecorder").start();
        return true;
    }

    public void stop() {
        recording = false;
    }

    private void record(String path, StatusListener listener) {
        AudioRecord record = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 6400));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("audio recorder not initialized");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) {
                record.release();
            }
            recording = false;
            mainHandler.post(() -> listener.onRecordError(1, String.valueOf(e.getMessage())));
            return;
        }
        mainHandler.post(listener::onStartRecording);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        short[] block = new short[SAMPLE_RATE / 10];
        long samples = 0;
        long startedAt = System.nanoTime();
        while (recording) {
            int read = record.read(block, 0, block.length);
            if (read <= 0) {
                pause(10);
                continue;
            }
            for (int i = 0; i < read; i++) {
                pcm.write(block[i] & 0xff);
                pcm.write((block[i] >> 8) & 0xff);
            }
            listener.onRecordData(block.clone(), read);
            samples += read;
            // A source that answers faster than real time (no microphone behind it) is paced to
            // the clock.
            long ahead = samples * 1000 / SAMPLE_RATE - (System.nanoTime() - startedAt) / 1000000;
            if (ahead > 0) {
                pause(ahead);
            }
        }
        record.stop();
        record.release();
        mainHandler.post(listener::onStopRecording);
        if (path == null) {
            return;
        }
        try {
            writeWav(new File(path), pcm.toByteArray());
            mainHandler.post(() -> listener.onFileSaveSuccess(path));
        } catch (IOException e) {
            mainHandler.post(() -> listener.onFileSaveFailed(String.valueOf(e.getMessage())));
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes("US-ASCII"));
            writeLe(out, 36 + pcm.length, 4);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeLe(out, 16, 4);
            writeLe(out, 1, 2); // PCM
            writeLe(out, 1, 2); // mono
            writeLe(out, SAMPLE_RATE, 4);
            writeLe(out, SAMPLE_RATE * 2, 4);
            writeLe(out, 2, 2);
            writeLe(out, 16, 2);
            out.write("data".getBytes("US-ASCII"));
            writeLe(out, pcm.length, 4);
            out.write(pcm);
        }
    }

    private static void writeLe(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
