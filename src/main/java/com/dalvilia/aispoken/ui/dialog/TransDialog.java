/*
 * A bottom-anchored dialog that records speech while the record button is held, passes the
 * recording to AliRecordTrans for recognition, translates the recognized text through the wordDict
 * endpoint, and then requests a TTS URL for the translation so the play button can stream it.
 * Touches on the record button go through onTouch, which checks VIP status on ACTION_DOWN and then
 * uses recordMode to pick handleRecordTouch or handleDialogTouch. The recognition callback
 * onRecordResult turns recordMode off and starts a chain in which translateText calls fetchTts;
 * together they fill transText and ttsUrl. submitText hands the translation to the listener given
 * to setListener and closes the dialog. Both the constructor's context and the casts in
 * initRecorder and onTouch require an Activity context, or a ClassCastException is thrown.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.MessageCallbackDefaults;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.listener.WebSocketListenerKt;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.RecordManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.utils.AliRecordTrans;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Translation dialog.
 *
 * <p>Records Chinese speech while the record button is held (recognized via
 * {@link AliRecordTrans}), translates it to English and can play the English audio.</p>
 */
public class TransDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, MessageCallback {

    private static final String TAG = "TransDialog";

    // ── Recording state ───────────────────────────────────────────────────────

    private Context context;
    private ImageView closeImage;
    /**
     * Receives the translated text through onResult on send; if it is null, sending only dismisses
     * the dialog.
     */
    private WebSocketListener listener;

    /** Container shown while recording. */
    private LinearLayout recordLayout;

    /** Main record button (long-press to record). */
    private GradientView recordView;

    private ImageView recordingImage;

    /**
     * Idle-state hint, hidden when a recording starts and shown again by cancelRecording and
     * resetRecordState.
     */
    private TextView pointText;

    /** "Release to send / slide up to cancel" hint, switches to the cancel hint past the threshold. */
    private TextView tipText;

    /** Whether the user has slid up far enough to cancel the recording. */
    private boolean cancelPending = false;
    /** Stores the start-touch Y coordinate to detect swipe-to-cancel gesture. */
    private float touchStartY = 0f;

    /**
     * Container for contentText (recognized speech) and transText (translation); submitText
     * refuses to send while transText is empty.
     */
    private LinearLayout recordTextLayout;
    private TextView contentText;
    private TextView transText;

    /** Status text (e.g. "请说中文..." or "正在翻译中..."). */
    private TextView speakTipText;

    private GradientView sendView;
    private GradientView retryView;
    private ImageView playImage;

    /**
     * True routes record-button touches to handleRecordTouch; onRecordResult sets it false, and
     * resetRecordState or a 400 translation failure sets it true again.
     */
    private boolean recordMode = true;
    /**
     * Kept in step with the play/pause icon; cleared by stopPlay and by onStop.
     */
    private boolean playing = false;

    /**
     * Set at each recording start; finishRecording and the ACTION_CANCEL branch treat a non-empty
     * value as proof that a recording was begun.
     */
    private String audioPath;
    private AliRecordTrans recordTrans;
    /**
     * Empty blocks playback in startPlay; filled by a successful fetchTts and cleared by
     * resetRecordState.
     */
    private String ttsUrl;

    /** Drag-up distance threshold in dp to trigger cancel. */
    private final static int CANCEL_DISTANCE_DP = 120;
    /** Drag-up distance in dp below which the cancel hint is reverted. */
    private final static int CANCEL_HINT_DP = 30;

    public TransDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        // Kept as a plain Context but cast to Activity in initRecorder and onTouch, so callers
        // must pass an Activity.
        this.context = context;
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trans);
        // Full-width, content-height window pinned to the bottom; this must come after
        // setContentView so the window has content to size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Views must be looked up before bindListeners attaches handlers to them, or those calls
        // hit null fields.
        bindViews();
        bindListeners();
        initRecorder();
    }

    /**
     * Resolves every widget from dialog_trans; recordingImage is found here but no other method in
     * this dialog reads it.
     */
    private void bindViews() {
        closeImage = findViewById(R.id.m_close_iv);
        pointText = findViewById(R.id.m_point_tv);
        recordView = findViewById(R.id.m_record_tv);
        recordLayout = findViewById(R.id.m_record_ll);
        tipText = findViewById(R.id.m_tip_tv);
        recordingImage = findViewById(R.id.m_recording_iv);
        recordTextLayout = findViewById(R.id.m_record_txt_ll);
        contentText = findViewById(R.id.m_content_tv);
        transText = findViewById(R.id.m_trans_tv);
        speakTipText = findViewById(R.id.m_speak_tip_tv);
        sendView = findViewById(R.id.m_send_tv);
        retryView = findViewById(R.id.m_retry_tv);
        playImage = findViewById(R.id.m_play_en_iv);
    }

    private void bindListeners() {
        closeImage.setOnClickListener(this);
        sendView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        playImage.setOnClickListener(this);
        // The record button takes a touch listener rather than a click listener so press, drag and
        // release can each be handled.
        recordView.setOnTouchListener(this);
    }

    /**
     * Initialise {@link AliRecordTrans}; recognition results are handled by {@link #onRecordResult}.
     */
    private void initRecorder() {
        // Every callback except onResult is passed to the WebSocketListenerKt default
        // implementation; only the recognition result is handled by this dialog.
        recordTrans = new AliRecordTrans((Activity) context, new WebSocketListener() {
            @Override
            public void onInfo(WebSocketInfo webSocketInfo) {
                WebSocketListenerKt.onInfo(this, webSocketInfo);
            }

            @Override
            public void onViewTouch(View view, MotionEvent motionEvent) {
                WebSocketListenerKt.onViewTouch(this, view, motionEvent);
            }

            @Override
            public void onItemText(View view, WebSocketInfo webSocketInfo, String text) {
                WebSocketListenerKt.onItemText(this, view, webSocketInfo, text);
            }

            @Override
            public void onItemClick(View view, WebSocketInfo webSocketInfo) {
                WebSocketListenerKt.onItemClick(this, view, webSocketInfo);
            }

            @Override
            public void onStateChange(int code, boolean shouldClose) {
                WebSocketListenerKt.onStateChange(this, code, shouldClose);
            }

            @Override
            public void onResult(int position, String text, String url) {
                // Recognition output arrives here after finishRecording calls startRecordTrans,
                // and is forwarded to onRecordResult.
                onRecordResult(position, text, url);
            }

            @Override
            public void onMessage(String result) {
                WebSocketListenerKt.onMessage(this, result);
            }

            @Override
            public void onOpen() {
                WebSocketListenerKt.onOpen(this);
            }

            @Override
            public void onInfoChange(WebSocketInfo info) {
                WebSocketListenerKt.onInfoChange(this, info);
            }

            @Override
            public void onIndexChange(int index) {
                WebSocketListenerKt.onIndexChange(this, index);
            }

            @Override
            public void onClose() {
                WebSocketListenerKt.onClose(this);
            }
        });
    }

    // ── Recording callback ────────────────────────────────────────────────────

    /**
     * Handle the recognized speech text from AliRecordTrans and translate it.
     */
    private void onRecordResult(int position, String text, String url) {
        recordTextLayout.setVisibility(View.VISIBLE);
        speakTipText.setVisibility(View.GONE);
        // 切换录制方式
        recordView.setVisibility(View.GONE);
        // recordMode is switched off before the text is checked; on the empty path
        // resetRecordState turns it back on and restores the "按住说话" label.
        recordMode = false;
        recordView.setText("跟读英文");
        contentText.setText(text);
        // Empty recognition, for example silence, shows an error and returns the dialog to idle
        // without calling the translation API; any other text goes on to translateText.
        if (StringUtil.isEmpty(text)) {
            showError("未识别到语音，请重录");
            resetRecordState();
            return;
        }
        translateText(text);
    }

    // ── Recording handling ────────────────────────────────────────────────────

    private void handleRecordTouch(MotionEvent event) {
        // Only down, move, up and cancel are handled; other actions fall through without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelHint(event);
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A system-cancelled gesture only stops the recorder and deletes the file if a
                // recording path was set.
                if (audioPath != null && !audioPath.isEmpty()) {
                    RecordManager.getInstance().stopRecord();
                    recordLayout.setVisibility(View.GONE);
                    cancelRecording();
                }
                // Gesture state is cleared so the next press starts with no captured start Y and
                // no pending cancel.
                touchStartY = 0f;
                cancelPending = false;
                break;
        }
    }

    private void startRecording() {
        // Each press restores the normal hint colour and text and clears any leftover cancel state
        // from the previous gesture.
        tipText.setText("松开发送，上滑撤销");
        tipText.setTextColor(ContextCompat.getColor(context, R.color.second_color));
        cancelPending = false;
        touchStartY = 0f;
        ArrayList<String> notices = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();
        // When the microphone permission is missing, goPermission receives the notice text and
        // permission, and no recording starts, so audioPath keeps its previous value.
        if (!PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            notices.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (notices.size() > 0) {
            Utils.goPermission(context, notices, permissions);
        } else {
            // Named by whole seconds, so 12345678 ms gives record_12345.wav, and two presses
            // within the same second reuse one file name.
            audioPath = CommonConfig.getTmpPath2() + "record_" + System.currentTimeMillis() / 1000 + ".wav";
            RecordManager.getInstance().startRecord(audioPath);
            recordView.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            pointText.setVisibility(View.GONE);
            speakTipText.setVisibility(View.VISIBLE);
            speakTipText.setText("请说中文...");
            recordTextLayout.setVisibility(View.GONE);
        }
    }

    private void updateCancelHint(MotionEvent event) {
        // Record initial touch Y for swipe-to-cancel detection (first MOVE event)
        if (touchStartY == 0f) {
            touchStartY = event.getY();
        }
        float deltaY = event.getY() - touchStartY;
        float cancelThreshold = Utils.dip2px(context, CANCEL_DISTANCE_DP);
        float cancelHintThreshold = Utils.dip2px(context, CANCEL_HINT_DP);
        // The hint uses hysteresis: it enters cancel beyond the larger distance and leaves only
        // within the smaller one. If dip2px gives 300 and 75 from a start Y of 500, moving to Y
        // 150 (delta -350) enters cancel, Y 300 (-200) changes nothing, and Y 450 (-50) reverts
        // it.
        if (!cancelPending && deltaY < -cancelThreshold) {
            // Threshold crossed — user wants to cancel
            cancelPending = true;
            tipText.setText("松开撤销录音");
            tipText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (cancelPending && deltaY > -cancelHintThreshold) {
            // Moved back down — revert cancel hint
            cancelPending = false;
            tipText.setText("松开发送，上滑撤销");
            tipText.setTextColor(ContextCompat.getColor(context, R.color.second_color));
        }
    }

    private void finishRecording(MotionEvent event) {
        // A release with no recording path, for example after a permission prompt, does nothing
        // further.
        if (audioPath == null || audioPath.isEmpty()) {
            return;
        }
        recordLayout.setVisibility(View.GONE);
        speakTipText.setVisibility(View.VISIBLE);
        speakTipText.setText("正在翻译中...");
        // The recorder is stopped before the decision below, so the file is complete whether it is
        // deleted or sent for recognition.
        RecordManager.getInstance().stopRecord();
        // Cancel follows cancelPending, or the delta against the full threshold. With no MOVE
        // event, touchStartY is still 0, so delta is the raw release
        // Y.
        float deltaY = event.getY() - touchStartY;
        float cancelThreshold = Utils.dip2px(context, CANCEL_DISTANCE_DP);
        // For example, with cancelPending false, a threshold of 300 and a captured start Y of 500,
        // releasing at Y 100 (delta -400) still cancels; releasing at Y 400 sends the file to
        // startRecordTrans, whose result returns through onRecordResult.
        if (cancelPending || deltaY < -cancelThreshold) {
            // Swiped up past threshold — cancel the recording
            cancelRecording();
        } else {
            // Normal release — send audio for recognition
            recordTrans.startRecordTrans(audioPath);
        }
        // Cleared after each release so the next gesture recomputes its start point.
        touchStartY = 0f;
        cancelPending = false;
    }

    /** Cancel the current recording — delete the temp file. */
    private void cancelRecording() {
        // Restores idle views but does not hide recordLayout, so both callers hide it first.
        recordTextLayout.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        pointText.setVisibility(View.VISIBLE);
        speakTipText.setVisibility(View.GONE);
        if (audioPath != null && !audioPath.isEmpty()) {
            FileUtil.deleteFile(audioPath);
        }
    }

    // ── Translation ────────────────────────────────────────────────────────────

    /**
     * Submit the recognized Chinese text for translation via the word-dict API.
     */
    private void translateText(String text) {
        // Type "2" asks wordDict for a translation; fetchTts reuses the same endpoint with type
        // "1" to get a TTS URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", text);
        params.put("type", "2");
        String jsonStr = RequestParams.buildObjectJson("wordDict", params);
        // The JSON built by RequestParams is posted as an application/json body.
        RequestBody requestBody = RequestBody.
            create(MediaType.parse("application/json"), jsonStr);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().wordDict(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                // Only code "400" returns the dialog to record mode and deletes the recording;
                // other codes show the message and leave the current views as they are.
                if (code.equals("400")) {
                    showError("翻译失败,请重录中文！");
                    recordMode = true;
                    recordView.setText("按住说话");
                    recordTextLayout.setVisibility(View.GONE);
                    recordView.setVisibility(View.VISIBLE);
                    pointText.setVisibility(View.VISIBLE);
                    speakTipText.setVisibility(View.GONE);
                    FileUtil.deleteFile(audioPath);
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "Translation failed: " + errorMsg);
                showError(errorMsg);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The payload is cast to Data; the translation is shown at once and then passed on
                // to fetch its speech audio.
                Data res = (Data) response.data;
                transText.setText(res.trans);
                fetchTts(res.trans);
            }
        });
    }

    /**
     * Fetch TTS audio URL for the given English sentence.
     */
    private void fetchTts(String sentence) {
        // Drop a trailing non-letter character (e.g. punctuation)
        if (!Utils.isLetter(sentence.substring(sentence.length() - 1, sentence.length()))) {
            sentence = sentence.substring(0, sentence.length() - 1);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", sentence);
        // Type "1" on the same endpoint returns the TTS source rather than a translation.
        params.put("type", "1");
        String jsonStr = RequestParams.buildObjectJson("wordDict", params);
        RequestBody requestBody = RequestBody.
            create(MediaType.parse("application/json"), jsonStr);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().wordDict(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                if (code.equals("400")) {
                    // This one server message closes the whole dialog after showing the hint;
                    // other 400 messages are only shown.
                    if (msg.equals("单词输入错误，翻译失败")) {
                        showError("请输入正确的单词!");
                        dismiss();
                    } else {
                        showError(msg);
                    }
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "Chinese translation failed: " + errorMsg);
                showError(errorMsg);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                Data res = (Data) response.data;
                // Storing the URL is what lets startPlay go ahead; until this callback runs, play
                // reports that nothing was recorded.
                ttsUrl = res.src_tts;
            }
        });
    }

    // ── Playback ──────────────────────────────────────────────────────────────

    private void togglePlay() {
        // The playing flag, not the player's own state, decides whether a tap stops or starts
        // playback.
        if (playing) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        // Without a TTS URL the tap only shows an error and leaves playing and the icon unchanged.
        if (StringUtil.isEmpty(ttsUrl)) {
            showError("请先录音!");
            return;
        }
        // The flag and pause icon are set before the async prepare, so a second tap during loading
        // goes to stopPlay.
        playing = true;
        playImage.setImageResource(R.mipmap.icon_pause);

        AudioPlayer.playAsync(ttsUrl,
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only once the player reports it is prepared.
                    mp.start();
                }
            },
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Natural completion goes through stopPlay so the icon and flag return to
                    // idle.
                    stopPlay();
                }
            }
        );
    }

    private void stopPlay() {
        playing = false;
        playImage.setImageResource(R.mipmap.icon_play);
        // The player is released on every stop, so each play prepares the URL again.
        AudioPlayer.release();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void submitText() {
        // Sending is refused until a translation is on screen; the recognized Chinese text is not
        // checked.
        if (StringUtil.isEmpty(transText.getText().toString())) {
            showError("请先录音!");
            return;
        }
        if (listener != null) {
            // Only the translation is passed on, with position 0 and an empty URL; the dialog
            // closes whether or not a listener is set.
            listener.onResult(0, transText.getText().toString(), "");
        }
        dismiss();
    }

    /**
     * Retry only resets the views and state; it neither deletes the recording nor clears
     * contentText, which stays hidden inside recordTextLayout.
     */
    private void retryTranslation() {
        resetRecordState();
    }

    private void resetRecordState() {
        recordMode = true;
        recordView.setText("按住说话");
        transText.setText("");
        // Clearing the URL blocks playback of the previous translation until a new fetchTts
        // succeeds.
        ttsUrl = "";
        pointText.setVisibility(View.VISIBLE);
        speakTipText.setVisibility(View.GONE);
        recordTextLayout.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
    }

    // ── Touch handling ─────────────────────────────────────────────────────────

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The VIP check runs only on ACTION_DOWN; a non-VIP press opens the charge flow and
        // returns before any recording starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 是否为会员
            if (!ChargeManager.getInstance().isVip()) {
                Utils.goChargeNoVip((Activity) context, true);
                return true;
            }
        }
        if (!recordMode) {
            handleDialogTouch(event);
        } else {
            handleRecordTouch(event);
        }
        // Returning true for every event keeps the view receiving move and up events for the same
        // gesture.
        return true;
    }

    /**
     * Used when recordMode is false: a press checks permission and shows the recording panel
     * without starting a recorder, moves update the cancel hint, and release closes the dialog.
     */
    private void handleDialogTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断权限
                ArrayList<String> notices = new ArrayList<>();
                ArrayList<String> permissions = new ArrayList<>();
                if (!PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    notices.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                }
                if (notices.size() > 0) {
                    Utils.goPermission(context, notices, permissions);
                } else {
                    recordView.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelHint(event);
                break;
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
        }
    }

    // ── Listener ──────────────────────────────────────────────────────────────

    public void setListener(WebSocketListener listener) {
        // The listener is used only by submitText.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the record button is absent because it is driven by
        // touch.
        int id = v.getId();
        if (id == R.id.m_close_iv) {
            dismiss();
        } else if (id == R.id.m_send_tv) {
            submitText();
        } else if (id == R.id.m_retry_tv) {
            retryTranslation();
        } else if (id == R.id.m_play_en_iv) {
            togglePlay();
        }
    }

    @Override
    protected void onStop() {
        // Playback is released when the dialog stops, but the icon is not reset because the dialog
        // is going away.
        super.onStop();
        if (playing) {
            AudioPlayer.release();
            playing = false;
        }
    }

    // ── MessageCallback ───────────────────────────────────────────────────────

    @Override
    public void showToast(CharSequence sequence) {
        // Each MessageCallback method delegates to MessageCallbackDefaults; showError is the path
        // every failure in this dialog takes to reach the user.
        MessageCallbackDefaults.showToast(this, sequence);
    }

    @Override
    public void showToastRes(int resId) {
        MessageCallbackDefaults.showToastRes(this, resId);
    }

    @Override
    public void onResult2(Object event) {
        MessageCallbackDefaults.onResult2(this, event);
    }

    @Override
    public void onResultDelayed(Object event, long delay) {
        MessageCallbackDefaults.onResultDelayed(this, event, delay);
    }

    @Override
    public void showError(CharSequence sequence) {
        MessageCallbackDefaults.showError(this, sequence);
    }
}
