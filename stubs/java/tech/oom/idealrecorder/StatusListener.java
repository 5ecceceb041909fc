// Stand-in for IdealRecorder's recording status listener; override what you need. Calls arrive on
// the main thread, except onRecordData, which comes from the recording thread.
package tech.oom.idealrecorder;

public abstract class StatusListener {
    public void onStartRecording() {
    }

    /** Each block of 16 kHz mono samples as it is read. */
    public void onRecordData(short[] data, int length) {
    }

    public void onRecordError(int code, String errorMsg) {
    }

    /** The WAV file, written after stop. */
    public void onFileSaveSuccess(String fileUri) {
    }

    public void onFileSaveFailed(String error) {
    }

    public void onStopRecording() {
    }
}
