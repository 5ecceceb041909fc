/*
 * startRecord hands the path to a fresh worker running record, and the volatile recording flag is
 * the only signal back to it. record truncates the file, writes a placeholder header, appends
 * samples, then seeks back to rewrite the header, reporting START, then STOP or ERROR, through
 * EventDispatcher.
 */
package com.dalvilia.aispoken.manager;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM into a WAV file. startRecord begins on a worker
 * thread; stopRecord waits for it, so the file is complete when stopRecord returns. A take ends by
 * itself after 120 s, the longest any screen allows.
 */
public class RecordManager {
    private static final int SAMPLE_RATE = 16000;
    /**
     * Bytes of sample data allowed per take: 16000 samples/s × 2 bytes × 120 s = 3,840,000, not
     * counting the 44-byte header.
     */
    private static final int MAX_BYTES = SAMPLE_RATE * 2 * 120;

    public enum RecordEvent {
        START,
        STOP,
        ERROR
    }

    private static RecordManager instance;

    /**
     * Written by callers and read by the worker loop, hence volatile.
     */
    private volatile boolean recording;
    private Thread recordThread;

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * A recording still running is stopped first. The file at path is overwritten.
     */
    public void startRecord(String path) {
        // Joining the old worker before setting the flag keeps that worker from seeing true again
        // and writing on.
        stopRecord();
        recording = true;
        recordThread = new Thread(() -> record(path));
        recordThread.start();
    }

    public void stopRecord() {
        recording = false;
        if (recordThread != null) {
            try {
                // Blocks until the worker has rewritten the header and released the recorder.
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void record(String path) {
        // getMinBufferSize returns a negative error code for unsupported settings; the 2048-byte
        // floor keeps the size positive.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord audioRecord = null;
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            file.setLength(0);
            // The header is written again with the real sizes once recording ends.
            writeWavHeader(file, 0);
            audioRecord.startRecording();
            EventDispatcher.dispatchEvent(RecordEvent.START, 0);
            byte[] buffer = new byte[bufferSize];
            int dataLength = 0;
            while (recording && dataLength < MAX_BYTES) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    // Clamps the last chunk: with 3,839,000 bytes written and 2048 read, only 1000
                    // are kept, landing exactly on MAX_BYTES.
                    read = Math.min(read, MAX_BYTES - dataLength);
                    file.write(buffer, 0, read);
                    dataLength += read;
                }
            }
            audioRecord.stop();
            file.seek(0);
            writeWavHeader(file, dataLength);
            EventDispatcher.dispatchEvent(RecordEvent.STOP, 0);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            EventDispatcher.dispatchEvent(RecordEvent.ERROR, -1);
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * RandomAccessFile writes big-endian, and the WAV header needs little-endian, hence each
     * reverseBytes.
     */
    private static void writeWavHeader(RandomAccessFile file, int dataLength) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        file.writeBytes("RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus data, so one
        // second (32000 bytes) gives 32036.
        file.writeInt(Integer.reverseBytes(36 + dataLength));
        file.writeBytes("WAVE");
        file.writeBytes("fmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataLength));
    }
}
