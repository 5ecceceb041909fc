// Stand-in for the stkouyu (SkEgn) speech-evaluation SDK's per-recording settings: what to evaluate,
// against which text, and where the recording goes.
package com.stkouyu.setting;

import android.media.MediaRecorder;

import com.stkouyu.CustomParam;

import java.util.ArrayList;

public class RecordSetting {
    private String coreType;
    private String refText = "";
    private String recordFilePath;
    private String recordName;
    private String audioType = "wav";
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int readtypeDiagnosis;
    private int qType;
    private ArrayList<CustomParam> newParams = new ArrayList<>();
    private boolean needRequestParamsInResult;

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public void setRefText(String refText) {
        this.refText = refText == null ? "" : refText;
    }

    /** Directory the recording is written to. */
    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    /** File name of the recording inside that directory. */
    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /** One of MediaRecorder.AudioSource. */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setReadtypeDiagnosis(int readtypeDiagnosis) {
        this.readtypeDiagnosis = readtypeDiagnosis;
    }

    public void setqType(int qType) {
        this.qType = qType;
    }

    public void setNewParams(ArrayList<CustomParam> newParams) {
        this.newParams = newParams == null ? new ArrayList<>() : newParams;
    }

    /** Whether the result repeats the request parameters under "params". */
    public void setNeedRequestParamsInResult(boolean need) {
        this.needRequestParamsInResult = need;
    }

    public String getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public String getRecordName() {
        return recordName;
    }

    public String getAudioType() {
        return audioType;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getReadtypeDiagnosis() {
        return readtypeDiagnosis;
    }

    public int getqType() {
        return qType;
    }

    public ArrayList<CustomParam> getNewParams() {
        return newParams;
    }

    public boolean isNeedRequestParamsInResult() {
        return needRequestParamsInResult;
    }
}
