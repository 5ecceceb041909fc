// Stand-in for IdealRecorder's BytesTransUtil: turns 16-bit samples into little-endian PCM bytes.
package tech.oom.idealrecorder.utils;

public class BytesTransUtil {
    private static final BytesTransUtil instance = new BytesTransUtil();

    public static BytesTransUtil getInstance() {
        return instance;
    }

    public byte[] Shorts2Bytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) (samples[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        return bytes;
    }
}
