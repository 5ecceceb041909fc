/*
 * Runs a one-to-one scene chat: it opens a WebSocket session with a loading greeting row, then
 * lets the user talk by holding a voice button or typing English, and shows the exchange in a
 * RecyclerView backed by the shared messages list. Socket callbacks are posted to the UI thread,
 * where dispatchSocketMessage builds each assistant reply from streamed fragments in streamBuffer
 * until a completing code arrives. Recording goes through SpeechManager: touch-down starts capture
 * and evaluation, the eval listener starts a 120-second countdown, release sends or cancels, and
 * later callbacks add the recognized user message and its translation. Reply audio, user audio and
 * prompt audio share NetMediaManager and AudioPlayer, and recordingImageView, playAnim and
 * animTint record which bubble animation to stop. Many paths check whether the last list item is
 * an isLoading placeholder and remove it before adding real content.
 */
package com.dalvilia.aispoken.ui.activity.home;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.StringIntListener;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.binding.ActivityChatBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.WebSocketManager;
import com.dalvilia.aispoken.manager.SpeechManager;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.InputCallback;
import com.dalvilia.aispoken.ui.adapter.ChatAdapter;
import com.dalvilia.aispoken.ui.dialog.NoticeDialog;
import com.dalvilia.aispoken.ui.dialog.WordDefineDialog;
import com.dalvilia.aispoken.ui.dialog.TransDialog;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * 有场景 单人聊天界面
 */
public class ChatActivity extends Activity implements MessageCallback, InputCallback, View.OnClickListener,
        WebSocketManager.WebSocketListener, View.OnTouchListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * View binding inflated in onCreate; every view access goes through it, so no method here may
     * run before onCreate has set it.
     */
    private ActivityChatBinding binding;
    /**
     * Network video for the avatar, used by preparePlayer only when no local roleName.mp4 exists.
     */
    private String videoUrl;
    private String roleId;
    private String sceneId;
    private String levelId;
    private String chatType;
    private String ttsVoice;
    /**
     * Source that playAnswerAudio plays. It starts from the intent and is overwritten by
     * onReplyCompleted and by a tap on an assistant bubble.
     */
    private String speakUrl;
    private String roleName;
    private String coverUrl;
    /**
     * Taken from the first stream fragment of each reply and sent with every user message;
     * requestOpeningLine resets it to "".
     */
    private String requestId;
    private boolean isBlind;

    private ImageView recordingImageView;   // 当前正在播放动画的ImageView
    private AnimationDrawable playAnim;  // whiteRecordAnim / blackRecordAnim
    /**
     * "black" or "white" while a bubble animation runs, null otherwise; it chooses the static
     * frame that the animation stops on.
     */
    private String animTint;

    private ChatAdapter chatAdapter;
    /**
     * The single list handed to the adapter. Its size is also passed to SpeechManager as the index
     * that the next user message will take.
     */
    private final List<WebSocketInfo> messages = new ArrayList<>();

    private static final int PLAY_TYPE_ASSISTANT = 1;     // 助手消息播放
    private static final int PLAY_TYPE_WHITE     = 2;     // 用户白色气泡（本地文件或网络）
    private static final int PLAY_TYPE_BLACK     = 3;     // 识别结果语音（识别文字 TTS）

    /**
     * Seconds left in the current take; stopCountdown and onRecordTimeout reset it to
     * RECORD_MAX_SECONDS.
     */
    private int recordCountdown = RECORD_MAX_SECONDS;
    /**
     * True only from the eval listener's onReconnect until stopCountdown or a timeout; it gates
     * both countdown ticks and the send/cancel decision on release.
     */
    private boolean isCountingDown;
    private static final long COUNTDOWN_INTERVAL_MS = 1_000L;

    private static final int DEBOUNCE_MS = 500;   // 防抖间隔
    /**
     * Bound to the main looper, so countdown ticks and delayed refreshes touch views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while prompt audio plays with the black animation on recordAnimView; toggleRecording
     * reads it to choose between stop and replay.
     */
    private boolean isRecordAnimating;
    /**
     * File-name prefix built as roleId_levelId_userid_ in readIntentExtras.
     */
    private String audioPrefix;

    private boolean isInputExpanded;    // true = 头像布局，false = 视频布局
    private boolean isTextInputMode    = false;
    /**
     * Set while the list is dragged or settling, and cleared only when it comes to rest at its
     * end; while set, auto-scroll and some adapter refreshes are skipped.
     */
    private boolean userScrolling;
    /**
     * When false, startTranslation does nothing and the prompt panel stays hidden; the adapter's
     * toggle sets it to the inverse of the flag it reports.
     */
    private boolean isAutoPlay         = true;
    private static final int RECORD_MAX_SECONDS = 120;
    /**
     * Playable source of the prompt audio from requestVoiceTranslate. Empty means the next speak
     * tap fetches it again instead of replaying it.
     */
    private String recognizedText      = "";
    private AnimationDrawable whiteRecordAnim, blackRecordAnim;

    /**
     * Name of the current take's wav file; set in startVoiceCapture and used to build the temp
     * path in cancelRecording and appendMessage.
     */
    private String audioFileName;
    private boolean isAssistantReplying = false;  // 是否已请求开场白
    private final StringBuilder streamBuffer = new StringBuilder();  // SOCKET_200 流式消息拼接缓冲区
    private boolean isForbidTip  = false;
    private String speakUrl2;
    /**
     * Cleared by quota error codes, code 1006 and onClosed. Every send path checks it through
     * Utils.isCanSpeak before doing anything.
     */
    private boolean canSpeak = true;
    /**
     * Chooses the "session ended" message in showLimitReached; requestOpeningLine sets it back to
     * false.
     */
    private boolean isSessionEnded = false;
    /**
     * Playback speed for assistant replies, read from preferences with a default of 1.
     */
    private float anchorSpeed;
    private int chatTextSize;

    /**
     * Order matters: the extras give coverUrl and roleName to applyDisplaySettings, which loads
     * isBlind and chatTextSize before setupRecycler passes them to the adapter. requestOpeningLine
     * runs last so its placeholder lands in the list the adapter already holds.
     */
    private void initViews() {
        readIntentExtras();
        loadAnimDrawables();
        applyDisplaySettings();
        setupRecycler();
        setClickListeners();
        requestOpeningLine();
    }

    /**
     * onReconnect first posts this with a one-second delay, and each run takes one second off.
     * Starting from 120, the 120th run brings it to 0, about two minutes in, and calls
     * onRecordTimeout instead of reposting.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override public void run() {
            // stopCountdown clears the flag, so a run that was already queued exits without
            // counting down.
            if (!isCountingDown) return;
            recordCountdown--;
            if (recordCountdown <= 0) onRecordTimeout();
            else handler.postDelayed(this, COUNTDOWN_INTERVAL_MS);
        }
    };

    /**
     * denied collects the reason text shown to the user and rationale collects the permission
     * name; both go to Utils.goPermission, and false tells the caller to drop the press.
     */
    private boolean checkRecordPermission() {
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> rationale = new ArrayList<>();
        if (!PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            denied.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
            rationale.add(Manifest.permission.RECORD_AUDIO);
        }
        if (denied.size() > 0) {
            Utils.goPermission(this, denied, rationale);
            return false;
        }
        return true;
    }

    /** 按服务端返回码分发消息：100/400 回复结束，200 流式片段，512/513 重连中 */
    private void dispatchSocketMessage(WebSocketInfo info) {
        switch (info.code) {
            case "100":
            case "400":
                onReplyCompleted(info);
                break;
            case "200":
                onStreamMessage(info);
                break;
            case "512":
            case "513":
                showError("连接断开，正在重连...");
                break;
            // Any other code is ignored here; error codes reach the screen through onStatus.
            default:
                break;
        }
    }

    /**
     * Needs a non-empty list whose last item is the assistant row built from stream fragments or
     * the placeholder. Clearing streamBuffer first makes the next "200" frame start a new row.
     * Code "100" writes the final text and hides prompts, while "400" keeps the streamed text,
     * fetches prompts and auto-plays the reply.
     */
    private void onReplyCompleted(WebSocketInfo info) {
        streamBuffer.delete(0, streamBuffer.length());
        int position = messages.size() - 1;
        enableInputButtons();
        WebSocketInfo last = messages.get(position);
        last.trans = info.trans;
        // speakUrl is also set so that playAnswerAudio plays this reply.
        speakUrl = last.voiceUrl = info.voiceurl;
        if (info.code.equals("100")) {
            last.isLoading = false;
            last.message = info.message;
            hideAnimViews();
            chatAdapter.setTipsEnabled(false);
            chatAdapter.notifyDataSetChanged();
        } else {
            startTranslation(info.message);
            playAnswerAudio(PLAY_TYPE_WHITE);
        }
        // The row is redrawn after a delay in both branches.
        refreshItemDelayed(position);
    }

    /**
     * An empty buffer marks the first fragment of a reply. That fragment takes the place of the
     * loading placeholder as the reply row, and later fragments rewrite the row's text from the
     * whole buffer. For example, fragments "Hel" and "lo" leave the row showing "Hello".
     */
    private void onStreamMessage(WebSocketInfo info) {
        // Replies have started streaming, so toggling auto-play back on no longer just re-shows
        // the waiting panel.
        isAwaitingAnswer = false;
        if (streamBuffer.length() == 0) {
            requestId = info.requestId;
            info.isLoading = false;
            streamBuffer.append(info.message);
            if (messages.get(messages.size() - 1).isLoading) messages.remove(messages.size() - 1);
            messages.add(info);
            // The adapter is only given the list again and redrawn when the user is not scrolling
            // the list.
            if (!userScrolling) {
                chatAdapter.setItems(messages);
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            streamBuffer.append(info.message);
            messages.get(messages.size() - 1).message = streamBuffer.toString();
            chatAdapter.notifyDataSetChanged();
        }
        scrollToBottomDelayed();
    }

    /**
     * Makes the link part of the trial-ended tip open the charge page. The draw state drops the
     * underline and background so that only the colour span styles it.
     */
    private final ClickableSpan chargeSpan = new ClickableSpan() {
        @Override public void onClick(@NonNull View v) { Utils.goCharge(ChatActivity.this, 0, true); }
        @Override public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.bgColor = 0;
        }
    };

    /**
     * Clicks are routed by view id; an id with no branch is ignored.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.m_back_iv) {
            onBackPressed();
        } else if (id == R.id.m_set_iv) {
            // The settings screen gets the chat type; refreshSettings applies new values when a
            // refresh_chat_set event arrives.
            Intent intent = new Intent();
            intent.setClass(this, ChatSetActivity.class);
            intent.putExtra("type", chatType);
            startActivity(intent);
        } else if (id == R.id.m_retract_iv) {
            toggleLayoutMode();
        } else if (id == R.id.m_tip_iv) {
            new NoticeDialog(this).show();
        } else if (id == R.id.m_trans_iv) {
            showOptionsDialog();
        } else if (id == R.id.m_chat_trans_iv) {
            toggleSubtitle();
        } else if (id == R.id.m_chat_speak_iv) {
            onSpeakClick();
        } else if (id == R.id.m_speak_iv) {
            switchToVoiceInput();
        } else if (id == R.id.m_status_iv) {
            onStatusClick();
        }
    }

    /**
     * The position is captured now and redrawn 500 ms later on the main handler, so a list change
     * in between shifts which row it names.
     */
    private void refreshItemDelayed(int position) {
        handler.postDelayed(() -> refreshItem(position), 500L);
    }

    private void refreshItem(int position) {
        chatAdapter.setItems(messages);
        chatAdapter.notifyItemChanged(position);
    }

    // ── Speak button ──────────────────────────────────────────────────────────

    private void onSpeakClick() {
        if (StringUtil.isEmpty(recognizedText)) {
            startRecognition();
        } else {
            toggleRecording();
        }
    }

    /**
     * First tap on the speak button: fetches audio for the prompt text. A frame code of 0 means
     * success, and the returned string is kept in recognizedText as the playable source.
     */
    private void startRecognition() {
        SpeechManager.getInstance().requestVoiceTranslate(binding.speechText.getText().toString(), ttsVoice, 0, new WebSocketListener() {
            @Override
            public void onFrame(int code, String text, String extra) {
                if(code == 0){
                    recognizedText = text;
                    isRecordAnimating = true;
                    // The animation starts before playback, and onAudioPlaybackStopped with
                    // PLAY_TYPE_BLACK stops it and clears isRecordAnimating.
                    Utils.startRecordAnim(ChatActivity.this, binding.recordAnimView, blackRecordAnim);
                    playAudio(recognizedText, PLAY_TYPE_BLACK);
                }
            }
        });

    }

    /**
     * Later taps either stop prompt audio that is playing or replay recognizedText.
     */
    private void toggleRecording() {
        if (isRecordAnimating) stopRecording();
        else                   playRecognizedAudio();
    }

    // ── Subtitle ──────────────────────────────────────────────────────────────

    private void toggleSubtitle() {
        if (binding.subtitleText.getVisibility() == View.VISIBLE) binding.subtitleText.setVisibility(View.GONE);
        else binding.subtitleText.setVisibility(View.VISIBLE);
    }

    // ── Input mode switch ─────────────────────────────────────────────────────

    private void switchToVoiceInput() {
        // onStatusClick reads this flag to decide between sending and switching.
        isTextInputMode = false;
        binding.voiceButton.setVisibility(View.VISIBLE);
        binding.sendButton.setVisibility(View.GONE);
        binding.modeButton.setImageResource(R.mipmap.icon_chat_keyboard);
    }

    private void switchToTextInput() {
        isTextInputMode = true;
        binding.voiceButton.setVisibility(View.GONE);
        binding.sendButton.setVisibility(View.VISIBLE);
        binding.modeButton.setImageResource(R.mipmap.icon_chat_send);
    }

    private void focusInput() { binding.inputEdit.requestFocus(); }

    // ── Status click ──────────────────────────────────────────────────────────

    private void onStatusClick() {
        if (isTextInputMode) sendTextInput();
        else                 switchToTextInput();
    }

    /**
     * Taps within 500 ms of the last one are ignored. Empty text and text that ValidationUtil
     * rejects each get their own message.
     */
    private void sendTextInput() {
        if (Utils.isFastDoubleClick(DEBOUNCE_MS)) return;
        String text = binding.inputEdit.getText().toString();
        if (StringUtil.isEmpty(text)) { showError("请输入聊天内容!"); return; }
        if (!ValidationUtil.isValid(text)) { showError("请输入有效聊天内容!"); return; }
        sendTextMessage(text);
    }

    /**
     * The gates run in order: an open trial layer goes to the charge page, a spent allowance shows
     * the limit message, and any Chinese text is rejected. The user row is added only when the
     * translation callback fires, so it arrives with its trans already filled in.
     */
    private void sendTextMessage(String text) {
        if (binding.trialLayer.getVisibility() == View.VISIBLE) {
            Utils.goChargeNoTrialEnds(this);
            return;
        }
        if(!Utils.isCanSpeak(canSpeak)){
            showLimitReached();
            return;
        }
        if(Utils.containsChinese(text)){
            showError("请输入您要说的英文语句!");
            return;
        }
        SpeechManager.getInstance().translateEnToZh(text, messages.size(), new WebSocketListener(){
            @Override
            public void onFrame(int code, String translation, String extra) {
                WebSocketInfo msg = new WebSocketInfo();
                msg.requestId = requestId;
                msg.message = text;
                msg.isSpeak = "2";
                msg.role = "user";
                msg.trans = translation;
                messages.add(msg);
                binding.inputEdit.setText("");
                // The user row stays in the list even when the socket is down; only the send and
                // the reply placeholder are skipped.
                if(isSocketConnected()){
                    WebSocketManager.getInstance().sendMessage(text, ttsVoice, requestId);
                    // This assistant placeholder is replaced by the first stream fragment of the
                    // reply.
                    addLoadingPlaceholder();
                    scrollToBottomDelayed();
                    if (isAutoPlay) {
                        hideAnimViews();
                        recognizedText = "";
                    }
                }else{
                    showError("连接已断开，无法发送消息");
                }
            }
        });

    }

    // ── Voice button touch ────────────────────────────────────────────────────

    private boolean startVoiceRecording() {
        if(binding.trialLayer.getVisibility() == View.VISIBLE){
            Utils.goChargeNoTrialEnds(this);
            return false;
        }

        if (!checkRecordPermission()){
            return false;
        }
        if(!Utils.isCanSpeak(canSpeak)){
            showLimitReached();
            return false;
        }
        startVoiceCapture();
        requestChatReply();
        showRecordingAnim();
        scrollToBottomDelayed();
        return true;
    }

    /**
     * The index passed is messages.size(), the position the user row will take. For example, with
     * 3 items the release adds a loading user row at 3, appendMessage replaces it at 3, and
     * updateTranslation receives index 3. The last message text is passed along as the line being
     * answered.
     */
    private void requestChatReply() {
        if(!Utils.isCanSpeak(canSpeak)){
            showLimitReached();
            return;
        }
        SpeechManager.getInstance().startSpeakEval("1", messages.size(), messages.get(messages.size() - 1).message, audioFileName, requestId, new WebSocketListener() {
            @Override
            public void onReconnect() {
                // Released before the recorder started (a quick tap): the take is dropped unsent.
                if (binding.voiceLayout.getVisibility() == View.VISIBLE) {
                    SpeechManager.getInstance().cancelEngine();
                    return;
                }
                // The first tick comes one interval later, and only from here can a release send
                // the take.
                isCountingDown = true;
                handler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL_MS);
            }

            @Override
            public void onOpen(WebSocketInfo info) {
                onSpeechResult(info);
            }

            @Override
            public void onFrame(int code, String text, String extra) {
                updateTranslation(code, text, extra);
            }
        });
    }

    /**
     * Every event is consumed except a DOWN that startVoiceRecording refuses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return startVoiceRecording();
            case MotionEvent.ACTION_MOVE:
                updateVoiceHint(event);
                break;
            case MotionEvent.ACTION_UP:
                onVoiceTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // The system took the gesture (no UP comes): the take is dropped unsent.
                setVoiceButtonVisible(true);
                if (isCountingDown) {
                    cancelRecording();
                    stopCountdown();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateVoiceHint(MotionEvent e) {
        // The finger's y is measured from the top of the button. Below 35 dp (for example, beyond
        // 105 px if dip2px gives 105) release sends; above it, as after sliding up, release
        // cancels and the hint turns red.
        if (e.getY() > Utils.dip2px(this, 35)) {
            binding.hintText.setText("松开发送，上滑撤销");
            binding.hintText.setTextColor(ContextCompat.getColor(this, R.color.second_color));
        } else {
            binding.hintText.setText("松开撤销录音");
            binding.hintText.setTextColor(ContextCompat.getColor(this, R.color.red));
        }
    }

    /**
     * 松开录音按钮：在按钮下方松开则发送录音，上滑后松开则撤销录音
     */
    private void onVoiceTouchUp(MotionEvent event) {
        setVoiceButtonVisible(true);
        binding.recordIcon.setImageResource(R.mipmap.icon_recording2);
        // The countdown is started only from the eval listener's onReconnect. Until then,
        // releasing only restores the button; onReconnect then drops the take.
        if (!isCountingDown) return;
        // The same 35 dp threshold as updateVoiceHint, so the outcome matches the hint shown last.
        if (event.getY() > Utils.dip2px(this, 35)) startVoiceInput();
        else                                       cancelRecording();
        stopCountdown();
        // Posted so that the scroll runs after the voice layout has been shown again.
        binding.voiceLayout.post(this::onScrollDone);
    }

    /**
     * Stops the engine, deletes the take's temp wav, removes a trailing loading row and re-enables
     * input. It needs a non-empty list.
     */
    private void cancelRecording() {
        SpeechManager.getInstance().cancelEngine();
        FileUtil.delete(CommonConfig.getTmpPath2() + audioFileName);
        if (messages.get(messages.size() - 1).isLoading) messages.remove(messages.size() - 1);
        chatAdapter.notifyDataSetChanged();
        enableInputButtons();
    }

    /**
     * Runs after every send, cancel or system cancel, so the next take starts again from 120
     * seconds.
     */
    private void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
        recordCountdown = RECORD_MAX_SECONDS;
        isCountingDown  = false;
    }

    private void onScrollDone() { scrollToBottomDelayed(); }

    /**
     * index is the one passed to startSpeakEval, i.e. the user's own message.
     */
    private void updateTranslation(int index, String translation, String extra) {
        WebSocketInfo message = messages.get(index);
        message.trans = translation;
        chatAdapter.notifyDataSetChanged();
        if(isSocketConnected()){
            // Sends the row's stJson so the server can produce the assistant reply; the
            // standard-audio fetch below runs whether or not this send happened.
            WebSocketManager.getInstance().sendSpeakMessage(message.stJson, requestId, ttsVoice);
        }else{
            showError("连接已断开，无法发送语音消息");
        }

        SpeechManager.getInstance().requestVoiceTranslate(message.message, ttsVoice, index,new WebSocketListener(){
            @Override
            public void onFrame(int code, String text, String extra) {
                // The callback's code is used as the list index of the row to update, and -1 skips
                // the update.
                if(code != -1){
                    messages.get(code).standardUrl = text;
                }
            }
        });
    }

    /**
     * Both the connected flag and the CONNECTED state must agree before any send.
     */
    private boolean isSocketConnected() {
        return WebSocketManager.getInstance().isConnected() &&
                WebSocketManager.getInstance().getState() == WebSocketManager.ConnectionState.CONNECTED;
    }

    // ── Recording anim ────────────────────────────────────────────────────────

    private void showRecordingAnim() {
        // Hiding voiceLayout here is what the eval listener's onReconnect checks: if the layout is
        // visible again by then, the finger was already lifted.
        setVoiceButtonVisible(false);
        Glide.with(this).asGif().load(R.mipmap.recording).into(binding.recordIcon);
    }

    // ── Stop recording ────────────────────────────────────────────────────────

    private void stopRecording() {
        isRecordAnimating = false;
        Utils.stopRecordAnim(this, binding.recordAnimView, blackRecordAnim, R.mipmap.record_black_4);
        NetMediaManager.release();
    }

    /**
     * Stops any other playback first, then records recordAnimView in the tracking fields so that a
     * later stopPlayback can freeze it.
     */
    private void playRecognizedAudio() {
        stopPlayback();
        Utils.startRecordAnim(this, binding.recordAnimView, blackRecordAnim);
        recordingImageView = binding.recordAnimView;
        playAnim        = blackRecordAnim;
        animTint          = "black";
        playAudio(recognizedText, PLAY_TYPE_BLACK);
    }

    /**
     * Counts every row with role user, including loading user placeholders left by a timeout.
     */
    private int countUserMessages() {
        int count = 0;
        for (WebSocketInfo msg : messages) if ("user".equals(msg.role)) count++;
        return count;
    }

    /**
     * Back does not call super; whether the screen closes is left to the report dialog, which
     * receives the user message count.
     */
    @Override
    public void onBackPressed() {
        int talkNum = countUserMessages();
        SpeechManager.getInstance().showReportDialog(this, talkNum, requestId);
    }

    /**
     * Input is re-enabled for every status before the code-specific handling, and nothing runs
     * once the activity is finishing.
     */
    @Override
    public void onStatus(String code, String message2) {
        if (isFinishing()) return;
        runOnUiThread(() -> {
            enableInputButtons();
            onSocketError(code, message2);
        });
    }

    @Override
    public void onSocketMessage(WebSocketInfo info) {
        // Messages that arrive while the activity is finishing or destroyed are dropped.
        if (isFinishing() || isDestroyed())
            return;
        runOnUiThread(() -> dispatchSocketMessage(info));
    }

    @Override
    public void onClosed() {
        runOnUiThread(this::endSession);
    }

    @Override
    public void onDisconnected(String message) {
        runOnUiThread(() -> showError(message));
    }

    /**
     * The scroll listener feeds userScrolling, which the scroll and refresh helpers check before
     * moving the list.
     */
    private void setupRecycler() {
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.chatRecycler.setLayoutManager(lm);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setItems(messages);
        chatAdapter.setShowTips(isAutoPlay);
        chatAdapter.setLastItemState(isBlind, chatTextSize);
        chatAdapter.setActionListener(createChatCallback());
        binding.chatRecycler.setAdapter(chatAdapter);
        binding.chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateScrollState(newState, lm);
            }
        });
    }

    /**
     * At rest, userScrolling clears only if the last item is reached. With 10 items, first visible
     * 6 and 4 children, 6+4 >= 10 clears it; with first visible 5 it stays set.
     */
    private void updateScrollState(int newState, LinearLayoutManager lm) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                int itemCount      = lm.getItemCount();
                int firstVisible   = lm.findFirstVisibleItemPosition();
                int visibleCount   = lm.getChildCount();
                if (firstVisible + visibleCount >= itemCount) userScrolling = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                userScrolling = true;
                break;
        }
    }

    /**
     * Adapter callbacks for the auto-play toggle and for taps on a bubble's play icon.
     */
    private WebSocketListener createChatCallback() {
        return new WebSocketListener() {

            @Override
            public void onStateChanged(int position, boolean isAutoPlay2) {
                // The flag reported by the adapter is inverted. When auto-play turns on, an answer
                // still pending just re-shows the panel; otherwise prompts are fetched for the row
                // at position.
                isAutoPlay = !isAutoPlay2;
                chatAdapter.setShowTips(isAutoPlay);
                chatAdapter.notifyDataSetChanged();
                if (!isAutoPlay) {
                    hideAnimViews();
                } else if (isAwaitingAnswer) {
                    showAnimViews();
                    scrollToBottomDelayed();
                } else {
                    startTranslation(messages.get(position).message);
                }
            }

            @Override
            public void onViewClick(View v, WebSocketInfo msg) {
                if (Utils.isFastDoubleClick(DEBOUNCE_MS)) {
                    showError("请不要重复点击播放!");
                    return;
                }
                stopPlayback();
                // The completion handlers compare by identity with this view, so a finished clip
                // only stops the animation of the bubble tapped last.
                playingImageView = (ImageView) v;
                recordingImageView = playingImageView;
                if (msg.role.equals("assistant")) {
                    speakUrl = msg.voiceUrl;
                    Utils.startRecordAnim(ChatActivity.this, playingImageView, blackRecordAnim);
                    playAnim = blackRecordAnim;
                    animTint = "black";
                    playAnswerAudio(PLAY_TYPE_ASSISTANT);
                } else {
                    Utils.startRecordAnim(ChatActivity.this, playingImageView, whiteRecordAnim);
                    playAnim = whiteRecordAnim;
                    animTint = "white";
                    if(FileUtil.exists(msg.voicepath)){
                        playAudio(msg.voicepath, PLAY_TYPE_WHITE);
                    }else{
                        playAudio(msg.voiceUrl, PLAY_TYPE_WHITE);
                    }
                }
            }
        };
    }

    // ── Stop & release playback ───────────────────────────────────────────────

    private void stopPlayback() {
        NetMediaManager.release();
        AudioPlayer.release();
        if (recordingImageView != null && playAnim != null) {
            int staticFrame = "black".equals(animTint)
                    ? R.mipmap.record_black_4 : R.mipmap.record_white_4;
            Utils.stopRecordAnim(this, recordingImageView, playAnim, staticFrame);
        }
        recordingImageView = null;
        playAnim        = null;
        animTint          = null;
    }

    // ── Audio playback ────────────────────────────────────────────────────────

    private void playAnswerAudio(int type) {
        // Starts the muted avatar video alongside the reply audio.
        preparePlayer();
        AudioPlayer.playWithSpeed(speakUrl, anchorSpeed, player -> {
            player.start();
        }, player -> {
            onPlayCompleted(type, player);
        });
    }

    /**
     * The animation is reset only for an assistant clip whose bubble is still the one tapped last;
     * a PLAY_TYPE_WHITE reply, from onReplyCompleted or restartGreeting, just releases the
     * players.
     */
    private void onPlayCompleted(int type, MediaPlayer player) {
        NetMediaManager.release();
        AudioPlayer.release();
        if (type == PLAY_TYPE_ASSISTANT && recordingImageView != null && recordingImageView == playingImageView) {
            if ("black".equals(animTint)) {
                Utils.stopRecordAnim(this, recordingImageView, playAnim, R.mipmap.record_black_4);
                recordingImageView = null;
                playAnim        = null;
                animTint          = null;
            }
        }
    }

    /**
     * The bubble icon tapped last.
     */
    private ImageView playingImageView;
    /**
     * Plays through NetMediaManager and then releases AudioPlayer, so a reply playing at
     * anchorSpeed does not keep running underneath.
     */
    private void playAudio(String url, int type) {
        NetMediaManager.play(url, "music", MediaPlayer::start, mediaPlayer -> onAudioPlaybackStopped(type, mediaPlayer));
        AudioPlayer.release();
    }

    /**
     * A white clip stops its animation only if that bubble is still current and white-tinted. A
     * black clip always resets the prompt animation on recordAnimView.
     */
    private void onAudioPlaybackStopped(int type, MediaPlayer player) {
        if (type == PLAY_TYPE_WHITE && recordingImageView != null) {
            if (recordingImageView == playingImageView && animTint != null && animTint.equals("white")) {
                Utils.stopRecordAnim(this, recordingImageView, playAnim, R.mipmap.record_white_4);
                recordingImageView = null;
                playAnim        = null;
                animTint          = null;
            }
        }else if (type == PLAY_TYPE_BLACK) {
            isRecordAnimating = false;
            Utils.stopRecordAnim(this, binding.recordAnimView, blackRecordAnim, R.mipmap.record_black_4);
        }
    }

    /**
     * The recording path is the temp directory plus audioFileName. Input stays disabled until
     * onReplyCompleted, onStatus, cancel or an empty result enables it again.
     */
    private void appendMessage(WebSocketInfo msg) {
        // The stored path lets a later tap on this bubble replay the local file.
        msg.voicepath = CommonConfig.getTmpPath2() + audioFileName;
        msg.isLoading = false;
        if (messages.get(messages.size() - 1).isLoading) messages.remove(messages.size() - 1);
        messages.add(msg);
        chatAdapter.notifyDataSetChanged();
        disableInputButtons();
        addLoadingPlaceholder();
    }

    /**
     * Loading assistant row that the next reply's first stream fragment replaces.
     */
    private void addLoadingPlaceholder() {
        WebSocketInfo assistantMsg = new WebSocketInfo();
        assistantMsg.isLoading = true;
        assistantMsg.role      = "assistant";
        messages.add(assistantMsg);
        chatAdapter.notifyDataSetChanged();
    }

    private void startTranslation(String speech) {
        // Nothing happens with auto-play off; isAwaitingAnswer then stays as it was.
        if (!isAutoPlay) return;
        // Stays true until the first stream fragment, so the auto-play toggle knows to re-show the
        // panel.
        isAwaitingAnswer = true;
        showAnimViews();
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.errorLayout.setVisibility(View.GONE);
        Utils.startAnima(binding.loadingView);
        binding.answerLayout.post(this::scrollToBottomDelayed);
        SpeechManager.getInstance().requestTalkPrompts(speech, new WebSocketListener() {
            @Override
            public void onFrame(int position, String speech, String levelName) {
                binding.loadingView.setVisibility(View.GONE);
                // A position of 1 hides the prompt panel and disables tips; any other value shows
                // the sentence and levelName and makes their words tappable.
                if (position == 1) {
                    chatAdapter.setTipsEnabled(false);
                    chatAdapter.notifyDataSetChanged();
                    hideAnimViews();
                } else {
                    Utils.stopAnima(binding.loadingView);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                    binding.speechText.setText(speech);
                    binding.subtitleText.setText(levelName);
                    // Runs on a later main-thread pass, after setText, so the word spans are built
                    // from the new sentence.
                    binding.speechText.post(() -> {
                        openWordDialog();
                    });
                    chatAdapter.setTipsEnabled(true);
                    chatAdapter.notifyDataSetChanged();
                }
                scrollToBottomDelayed();
            }
        });
    }

    /**
     * Set when prompts are requested and cleared by the first stream fragment of a reply.
     */
    private boolean isAwaitingAnswer  = false;

    /**
     * An empty recognition result is treated as silence; otherwise the result becomes the user
     * row.
     */
    private void onSpeechResult(WebSocketInfo info) {
        if (StringUtil.isEmpty(info.message)) {
            handleEmptyReply();
        } else {
            appendMessage(info);
        }
        scrollToBottomDelayed();
    }

    /**
     * Drops the loading row, re-enables input and re-shows the prompt panel so the user can try
     * again.
     */
    private void handleEmptyReply() {
        showError("您好像没有说话哦!");
        if (messages.get(messages.size() - 1).isLoading) messages.remove(messages.size() - 1);
        chatAdapter.notifyDataSetChanged();
        enableInputButtons();
        showAnimViews();
    }

    /**
     * Works like a release that sends, but it also resets the countdown itself. A release after
     * the timeout then sees isCountingDown false and only restores the button.
     */
    private void onRecordTimeout() {
        SpeechManager.getInstance().stopRecord2();
        WebSocketInfo msg = new WebSocketInfo();
        msg.isLoading = true;
        msg.role      = "user";
        messages.add(msg);
        chatAdapter.notifyDataSetChanged();
        showError("录音时间太长了!");
        handler.removeCallbacks(countdownRunnable);
        recordCountdown = RECORD_MAX_SECONDS;
        isCountingDown  = false;
        setVoiceButtonVisible(true);
        if (isAutoPlay) {
            hideAnimViews();
            recognizedText = "";
        }
    }

    /**
     * Each code gets its own branch. Those that clear canSpeak make later send attempts go to
     * showLimitReached.
     */
    private void onSocketError(String code, String message) {
        switch (code) {
            case "499":
                // This branch checks for an empty list before looking at the last row.
                if(messages.size()-1 >= 0){
                    WebSocketInfo msg1 = messages.get(messages.size() - 1);
                    if(msg1.isLoading){
                        messages.remove(messages.size() - 1);
                    }
                }
                chatAdapter.notifyDataSetChanged();
                break;
            case "500":
            case "510":
            case "511":
            case "200303":
                // VIP users get a message and others go to the charge page; in both cases the
                // loading row and the panels are removed.
                if (ChargeManager.getInstance().isVip()) {
                    showError("今天的使用次数已用完~");
                } else {
                    Utils.goChargeNoTrialEnds(this);
                }
                canSpeak = false;
                if (messages.get(messages.size() - 1).isLoading)
                    messages.remove(messages.size() - 1);
                binding.loadingView.setVisibility(View.GONE);
                hideAnimViews();
                chatAdapter.notifyDataSetChanged();
                break;
            case "1006":
                // Ends the session like endSession, except that input was already re-enabled by
                // onStatus.
                binding.bottomLl.setEnabled(true);
                showError("对话断开");
                canSpeak = false;
                isSessionEnded = true;
                break;
            case "200302":
                // Only VIP users are sent to the charge page here; others just lose the ability to
                // speak.
                if (ChargeManager.getInstance().isVip()) {
                    Utils.goCharge(this, 1, true);
                    showError("使用次数已用完,请购买加油包");
                }
                canSpeak = false;
                if (messages.get(messages.size() - 1).isLoading)
                    messages.remove(messages.size() - 1);
                binding.loadingView.setVisibility(View.GONE);
                hideAnimViews();
                chatAdapter.notifyDataSetChanged();
                break;
            default:
                // Any other code shows the server's message as it is.
                showError(message);
                break;
        }
    }

    private void openWordDialog() {
        // The listener passes itself back in on every tap, so the words of the current sentence
        // stay tappable before each definition dialog opens.
        Utils.getEachAnchorWord(binding.speechText, binding.speechText.getText().toString(), new StringIntListener() {
            @Override
            public void onStringInt(String word, int position) {
                Utils.getEachAnchorWord(binding.speechText, binding.speechText.getText().toString(), this);
                WordDefineDialog wordDialog = new WordDefineDialog(ChatActivity.this);
                wordDialog.setWord(word);
                wordDialog.show();
            }
        });
    }

    // ── Trial / session end ───────────────────────────────────────────────────

    private void showTrialEndedTip() {
        String prefix = "免费体验已结束，";
        String link   = "点击开通会员";
        String suffix = "畅享AI外教全天候 陪练，快速get地道口语哦~";
        // With an 8-character prefix and 6-character link, the bold, click and colour spans all
        // cover [8, 14).
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix + link + suffix);
        sb.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), prefix.length() + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(chargeSpan, prefix.length(), prefix.length() + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7B10")), prefix.length(), prefix.length() + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the press colour.
        binding.linkText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.linkText.setHighlightColor(Color.TRANSPARENT);
        binding.linkText.setText(sb);
    }

    // ── Video / settings / reset ──────────────────────────────────────────────

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The video restarts while reply audio is still playing, so the avatar keeps moving until
        // the speech ends.
        if (AudioPlayer.isPlaying()) {
            preparePlayer();
        }
    }

    /**
     * Uses the same preference keys and defaults as applyDisplaySettings and applies them to both
     * the adapter and the prompt texts.
     */
    private void refreshSettings() {
        isBlind      = (boolean) SPUtils.get("isBlind", false);
        anchorSpeed = (float) SPUtils.get("anchorSpeed", 1f);
        chatTextSize = (int) SPUtils.get("chatTextSize", 14);
        chatAdapter.setLastItemState(isBlind, chatTextSize);
        chatAdapter.notifyDataSetChanged();
        binding.speechText.setTextSize(chatTextSize);
        binding.subtitleText.setTextSize(chatTextSize);
    }

    /**
     * Clearing isAssistantReplying lets requestOpeningLine run again. The 100 ms delay gives
     * closeConnection a head start before the new socket opens.
     */
    private void resetConversation() {
        WebSocketManager.getInstance().closeConnection();
        synchronized (messages) { messages.clear(); }
        isAssistantReplying = false;
        binding.answerLayout.setVisibility(View.GONE);
        binding.answerAnimView.setVisibility(View.GONE);
        handler.postDelayed(this::restartGreeting, 100);
    }

    private void restartGreeting() {
        // Adds a fresh greeting placeholder and reopens the socket, then plays whatever speakUrl
        // holds at that moment.
        requestOpeningLine();
        if (!userScrolling){
            chatAdapter.setItems(messages);
            chatAdapter.notifyDataSetChanged();
            playAnswerAudio(PLAY_TYPE_WHITE);

        }
    }

    /**
     * From here on, every send path shows the "session ended" message.
     */
    private void endSession() {
        isSessionEnded = true;
        canSpeak = false;
        enableInputButtons();
    }

    /**
     * Delivered on the main thread for the "refresh" tag; registration happens in onCreate and
     * onDestroy removes it. Other codes are ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem m) {
        switch (m.code) {
            case "refresh_chat_set":
                refreshSettings();
                break;
            case "trial_dialog_dismiss":
                binding.trialLayer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * appendMessage locks these while a reply is pending; enableInputButtons undoes it.
     */
    private void disableInputButtons() {
        binding.voiceButton.setEnabled(false);
        binding.inputEdit.setEnabled(false);
    }

    private void enableInputButtons() {
        binding.voiceButton.setEnabled(true);
        binding.inputEdit.setEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The binding must exist before ImmersionBar uses titleBar, and RxBus is registered before
        // the views start their requests.
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        RxBus.get().register(this);
        initImmersionBar();
        observeKeyboardVisibility();
        setContentView(binding.getRoot());
        // The tip text is built up front even though trialLayer only appears after a
        // trial_dialog_dismiss event.
        showTrialEndedTip();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops countdown ticks, closes the socket and releases playback before the activity goes
        // away.
        RxBus.get().unregister(this);
        handler.removeCallbacks(countdownRunnable);
        WebSocketManager.getInstance().closeConnection();

        stopPlayback();
        super.onDestroy();

    }

    private void initImmersionBar() {
        // The resize mode shrinks the layout when the keyboard opens, which
        // onKeyboardVisibilityChanged then adjusts with margins.
        ImmersionBar.with(this).titleBar(binding.titleBar).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    private void observeKeyboardVisibility() {
        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every press, onInputTouch is asked about the focused view, and onInputHide is called
        // when it returns true; the event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (onInputTouch(v, ev)) onInputHide(v);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestOpeningLine() {
        // The guard stops a second greeting; resetConversation clears it to allow a new one.
        if (isAssistantReplying) return;
        isAssistantReplying = true;
        WebSocketInfo greeting = new WebSocketInfo();
        greeting.isLoading = true;
        greeting.role      = "assistant";
        messages.add(greeting);
        requestId = "";
        isSessionEnded = false;
        // This activity is the socket listener, so the greeting arrives as stream frames that
        // replace the placeholder added above.
        WebSocketManager.getInstance().initWebSocket("1", roleId, sceneId, null, this);
    }

    /**
     * In video layout the chat area sits 300 dp down and moves up to 100 dp while the keyboard is
     * open; in avatar layout it has no top margin either way.
     */
    private void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        if (keyboardVisible) {
            if (!isInputExpanded) params.setMargins(0, Utils.dip2px(this, 100), 0, 0);
            binding.chatLayout.setLayoutParams(params);
            scrollToBottomDelayed();
            binding.inputEdit.post(this::focusInput);
        } else {
            if (isInputExpanded) {
                binding.chatLayout.setLayoutParams(params);
            } else {
                params.setMargins(0, Utils.dip2px(this, 300), 0, 0);
                binding.chatLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * The voice and text layouts are always shown one at a time.
     */
    private void setVoiceButtonVisible(boolean visible) {
        if (visible) {
            binding.voiceLayout.setVisibility(View.VISIBLE);
            binding.textLayout.setVisibility(View.GONE);
        } else {
            binding.voiceLayout.setVisibility(View.GONE);
            binding.textLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startVoiceInput() {
        // Stops the recorder and adds a loading user row; appendMessage replaces it with the
        // recognized text, or handleEmptyReply removes it.
        SpeechManager.getInstance().stopRecord2();
        WebSocketInfo msg = new WebSocketInfo();
        msg.isLoading = true;
        msg.role      = "user";
        messages.add(msg);
        chatAdapter.notifyDataSetChanged();
        disableInputButtons();
        if (isAutoPlay) {
            hideAnimViews();
            recognizedText = "";
        }
    }

    private void scrollToBottomDelayed() { binding.scrollView.post(this::scrollToBottom); }
    /**
     * Checked when the post runs, so a drag that starts in between cancels the jump.
     */
    private void scrollToBottom()         { if (!userScrolling) binding.scrollView.fullScroll(View.FOCUS_DOWN); }

    /**
     * An ended session takes precedence; after that, VIP users get the quota message and others go
     * to the charge page.
     */
    private void showLimitReached() {
        if (isSessionEnded) {
            showError("对话已断开，请开启一个新对话~");
        } else if (ChargeManager.getInstance().isVip()) {
            showError("今天的使用次数已用完~");
        } else {
            Utils.goChargeNoTrialEnds(this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        chatType = intent.getStringExtra("type");
        videoUrl = intent.getStringExtra("videoUrl");
        roleId   = intent.getStringExtra("roleId");
        ttsVoice = intent.getStringExtra("ttsVoice");
        speakUrl = intent.getStringExtra("speakUrl");
        coverUrl = intent.getStringExtra("coverUrl");
        isForbidTip = intent.getBooleanExtra("isForbidTip", false);
        roleName = intent.getStringExtra("roleName");
        sceneId = intent.getStringExtra("sceneId");
        UserInfo info = UserInfoStore.getInstance().getUserInfo();
        levelId = (String) SPUtils.get("levelId", "");
        // For example, roleId "r1", levelId "2" and userid "u9" give "r1_2_u9_"; the user info
        // must be present here.
        audioPrefix = roleId + "_" + levelId + "_" + info.userid + "_";
    }

    private void loadAnimDrawables() {
        // Each tint has one drawable instance, which is reused on whichever image view plays next.
        blackRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        whiteRecordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_white);
    }

    private void applyDisplaySettings() {
        binding.videoView.setZOrderOnTop(false);
        GlideLoader.init(this).applyDefault().load(coverUrl).into(binding.avatarImage);
        GlideLoader.init(this).applyDefault("circle").load(coverUrl).into(binding.avatarCircle);
        binding.roleNameText.setText(roleName);
        // Same keys and defaults as refreshSettings; read here so setupRecycler can pass them on.
        isBlind      = (boolean) SPUtils.get("isBlind",    false);
        anchorSpeed = (float) SPUtils.get("anchorSpeed", 1f);
        chatTextSize = (int) SPUtils.get("chatTextSize", 14);
    }

    private void setClickListeners() {
        binding.backIv.setOnClickListener(this);
        binding.setIv.setOnClickListener(this);
        binding.retractIv.setOnClickListener(this);
        binding.tipView.setOnClickListener(this);
        binding.chatTransIv.setOnClickListener(this);
        binding.transIv.setOnClickListener(this);
        binding.modeButton.setOnClickListener(this);
        binding.recordAnimView.setOnClickListener(this);
        binding.speakIv.setOnClickListener(this);
        binding.voiceButton.setOnTouchListener(this);
    }

    private void showAnimViews() {
        binding.answerLayout.setVisibility(View.VISIBLE);
        binding.answerAnimView.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides loadingView, which showAnimViews leaves unchanged.
     */
    private void hideAnimViews() {
        binding.answerLayout.setVisibility(View.GONE);
        binding.answerAnimView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
    }

    private void toggleLayoutMode() {
        if (isInputExpanded) showVideoLayout();
        else                 showAvatarLayout();
    }

    private void showVideoLayout() {
        // The 300 dp margin matches the keyboard-hidden margin in onKeyboardVisibilityChanged.
        isInputExpanded = false;
        binding.avatarImage.setVisibility(View.VISIBLE);
        binding.videoView.setVisibility(View.VISIBLE);
        binding.avatarCircle.setVisibility(View.GONE);
        binding.roleNameText.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.setMargins(0, Utils.dip2px(this, 300), 0, 0);
        binding.chatLayout.setLayoutParams(params);
        scrollToBottomDelayed();
    }

    private void showAvatarLayout() {
        isInputExpanded = true;
        binding.avatarImage.setVisibility(View.GONE);
        binding.videoView.setVisibility(View.GONE);
        binding.roleNameText.setVisibility(View.VISIBLE);
        binding.avatarCircle.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        binding.chatLayout.setLayoutParams(params);
        scrollToBottomDelayed();
    }

    private void preparePlayer() {
        // A cached roleName.mp4 is preferred over videoUrl. The player is muted, and the avatar
        // image is hidden on the first info event from the player.
        String fileName = CommonConfig.getVoiceDataPath2() + roleName + ".mp4";
        if (!FileUtil.exists(fileName)) {
            NetMediaManager.play(videoUrl, "video", this, this);
        } else {
            NetMediaManager.play(CommonConfig.getVoiceDataPath2() + roleName + ".mp4", "video", this, this);
        }
        NetMediaManager.getPlayer().setVolume(0f, 0f);
        NetMediaManager.setInfoListener((mr, what, extra) -> { binding.avatarImage.setVisibility(View.GONE); return false; });
        binding.videoView.setMediaPlayer(NetMediaManager.getPlayer());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the video as soon as it is prepared; preparePlayer passes this activity as both
        // prepared and completion listener.
        NetMediaManager.start();
    }

    private void showOptionsDialog() {
        TransDialog transDialog = new TransDialog(this);
        transDialog.setListener(new WebSocketListener() {

            @Override
            public void onResult(int position, String speech, String levelName) {
                // A sentence picked in the dialog goes through the same gates as typed text.
                sendTextMessage(speech);
            }

        });
        transDialog.show();
    }

    private void startVoiceCapture() {
        // Seconds since the epoch name the take, so at 1700000000123 ms the prefix "r1_2_u9_"
        // gives "r1_2_u9_1700000000.wav". Two takes within one second share a name.
        audioFileName = audioPrefix + System.currentTimeMillis() / 1000 + ".wav";
        NetMediaManager.release();
        AudioPlayer.release();
        if (!Utils.isCanSpeak(canSpeak) || messages.isEmpty()) {
            showLimitReached();
            return;
        }
        // Stops prompt audio that is playing before the speech engine starts.
        if (isRecordAnimating) stopRecording();
        SpeechManager.getInstance().initEngine(this);
    }

}
