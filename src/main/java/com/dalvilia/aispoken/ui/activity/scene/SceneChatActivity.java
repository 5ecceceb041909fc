/*
 * Runs a role-play chat screen where the user talks to an assistant role, either by holding a
 * record button or by typing English text, and the assistant's reply streams back into a
 * RecyclerView. The shared messages list is the adapter's data, and a trailing entry with
 * isLoading set acts as a placeholder that later results replace or remove. Speech goes from
 * onTouch through ChatSessionManager recording and recognition, then through onRecognized and
 * onResult, to ChatRequestManager.sendSpeech. Streamed reply chunks arrive in onMessage, which
 * joins them into one entry until a closing code triggers translation, text-to-speech and a
 * suggested-reply tip. A 120-second countdown on the main Handler stops a take that runs too long.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvero.common.base.ToastHelper;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.ActivitySceneChatBinding;
import com.dalvilia.aispoken.chat.callback.ChatEventListener;
import com.dalvilia.aispoken.manager.ChatRequestManager;
import com.dalvilia.aispoken.manager.ChatSessionManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.UsageQuotaManager;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.adapter.ChatMessageAdapter;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, touch and ChatRequestManager listener, so UI events and socket
 * callbacks all land in the methods below.
 */
public class SceneChatActivity extends Activity implements ToastHelper, View.OnClickListener, ChatRequestManager.ChatRequestListener, View.OnTouchListener {

    public ActivitySceneChatBinding binding;
    ChatMessageAdapter chatAdapter;
    /**
     * Chat history bound to the adapter; the index values handed to the managers are positions in
     * this list, so adding or removing entries changes what a stored index points at.
     */
    List<WebSocketInfo> messages = new ArrayList<>();
    /**
     * Copied from the launching Intent in initData; ttsVoice is passed to every text-to-speech and
     * send call.
     */
    String roleId, sceneImg, ttsVoice;
    /**
     * Set while the tip sentence's audio plays on chatSpeakButton; cleared when that playback
     * completes, when it is stopped by a second tap, or when a new take begins.
     */
    boolean isRecording;
    /**
     * The bubble icon whose white animation is stopped when a user-voice playback (flag 2)
     * completes.
     */
    ImageView currentVoiceView;
    AnimationDrawable recordAnimBlack, recordAnimWhite;
    boolean isTextInputMode = false;
    /**
     * Conversation id taken from the first streamed chunk of a reply; empty until then, and sent
     * with each text, speech and exit call.
     */
    String requestId;
    /**
     * When true, each finished assistant reply fetches a suggested answer into tipsLayout; toggled
     * by tipsButton and forced back on after an empty recognition.
     */
    boolean tipsEnabled = true;
    /**
     * Built as roleId, "_", userid, "_"; each take appends epoch seconds and ".wav", e.g. roleId
     * r1, userid 42 at second 1000 gives r1_42_1000.wav.
     */
    String filePrefix;
    /**
     * recognizedText caches the audio URL returned for the current tip sentence; it is reset to
     * empty whenever the tip is hidden, so the next speaker tap fetches fresh audio.
     */
    String audioFileName, recognizedText;
    /**
     * Seconds left in the current take; every stop path resets it to 120, so each take is capped
     * at 120 one-second ticks.
     */
    int countdownSeconds = 120;
    /**
     * True only between onRecordStart and the end of the take; the release path in onTouch returns
     * early while it is false.
     */
    boolean countdownActive;
    /**
     * Cleared by onError on a quota message and checked through Utils.isCanSpeak before each
     * recording.
     */
    boolean hasQuota = true;

    /**
     * Created during field setup on the main thread, so it posts to the main looper and the
     * countdown and delayed refreshes run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Ticks once a second while countdownActive; at zero it does what a send-release in onTouch
     * does: stops the recorder, adds a loading user bubble, locks the record button, resets the
     * countdown and restores the idle layout.
     */
    private Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // If a release already cleared countdownActive, a pending tick does nothing and posts
            // no further tick, which ends the chain.
            if (countdownActive) {
                countdownSeconds--;
                // Starting from 120, the 120th tick brings the value to 0, so this branch runs
                // about two minutes after onRecordStart.
                if (countdownSeconds == 0) {
                    ChatSessionManager.getInstance().stopRecord();
                    // 语音转文字请求
                    WebSocketInfo info = new WebSocketInfo();
                    // Placeholder for the user's line; onRecognized replaces it with the
                    // recognized entry, or removes it when nothing was heard.
                    info.isLoading = true;
                    info.role = "user";
                    messages.add(info);
                    chatAdapter.notifyDataSetChanged();
                    // Stays disabled until a closing code reaches onMessage or recognition comes
                    // back empty.
                    binding.recordButton.setEnabled(false);

                    // No new tick is posted on this branch; the reset values let the next take
                    // start again from 120.
                    handler.removeCallbacks(countdownRunnable);
                    countdownSeconds = 120;
                    countdownActive = false;
                    binding.recordIdleLayout.setVisibility(View.VISIBLE);
                    binding.recordingLayout.setVisibility(View.GONE);

                    // The previous suggestion no longer matches the conversation, so it is hidden
                    // and the cached tip audio URL is dropped.
                    if (tipsEnabled) {
                        // 关闭或隐藏文章对话显示框
                        binding.tipsLayout.setVisibility(View.GONE);
                        binding.tipsLoadingView.setVisibility(View.GONE);
                        recognizedText = "";
                    }
                } else {
                    // Each tick is posted one second after the previous one ran, so total time
                    // drifts slightly past the nominal count.
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Holds the text streamed so far for the current assistant reply; empty means the next "200"
     * chunk opens a new reply. It is emptied when "400" or "100" arrives.
     */
    StringBuilder streamBuffer = new StringBuilder();

    @Override
    public void onMessage(WebSocketInfo response) {
        // ChatRequestManager may call this off the UI thread, so all list and view changes are
        // posted with runOnUiThread; "200" carries a partial chunk, while "400" or "100" closes
        // the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.code.equals("200")) {
                    // First chunk of a reply: the response object itself becomes the list entry,
                    // replacing the trailing loading placeholder if there is one, and its
                    // requestId is kept for later sends.
                    if (streamBuffer.length() == 0) {
                        requestId = response.requestId;
                        response.isLoading=false;
                        streamBuffer.append(response.message);
                        if (messages.get(messages.size() - 1).isLoading) {
                            messages.remove(messages.size() - 1);
                        }

                        messages.add(response);
                        // While the user has scrolled away the list is not re-bound here, but
                        // later chunks still call notifyDataSetChanged.
                        if (!userScrolling) {
                            chatAdapter.setData(messages);
                            chatAdapter.notifyDataSetChanged();
                        }

                    } else {
                        streamBuffer.append(response.message);
                        // The whole text so far is written into the last entry, e.g. chunks "Hel"
                        // then "lo" leave "Hello" after the second.
                        messages.get(messages.size() - 1).message = streamBuffer.toString();
                        chatAdapter.notifyDataSetChanged();
                    }
                    // scrollToBottom checks userScrolling itself, so this does nothing while the
                    // user is reading older lines.
                    postScrollToBottom();
                } else if (response.code.equals("400") || response.code.equals("100")) {
                    streamBuffer.delete(0, streamBuffer.length());

                    // Position of the reply just completed; the translate and text-to-speech
                    // callbacks use it to find that entry again.
                    int index = messages.size() - 1;
                    // The assistant's turn is over, so recording is allowed again.
                    binding.recordButton.setEnabled(true);

                    ChatSessionManager.getInstance().translate(response.message, index, new ChatEventListener() {


                        @Override
                        public void onResult(int index, String extra, String json) {
                            WebSocketInfo info = messages.get(index);
                            info.trans = extra;
                            // Only for code "100" is the entry's text replaced by response.message
                            // and its loading flag cleared; for "400" just the translation is
                            // attached.
                            if (response.code.equals("100")) {
                                info.isLoading = false;
                                info.message = response.message;
                            }
                            refreshItemDelayed(index);
                        }
                    });

                    // An index of -1 from the callback means no audio; otherwise the URL is stored
                    // on the entry and played at once with flag 3, which has no completion action
                    // in playAudio.
                    ChatSessionManager.getInstance().textToSpeech(response.message, ttsVoice, index, new ChatEventListener() {
                        @Override
                        public void onResult(int index, String extra, String json) {
                            if (index != -1) {
                                WebSocketInfo info = messages.get(index);
                                info.voiceUrl = extra;
                                refreshItemDelayed(index);

                                playAudio(info.voiceUrl, 3);
                            }

                        }
                    });
                    // Asks for a suggested next line for the user to say, shown in tipsLayout when
                    // tips are on.
                    showSentenceResult(response.message);
                }
            }
        });

    }

    /**
     * Scrolls the outer scroll view, not the RecyclerView, to its bottom, and is skipped entirely
     * while userScrolling is true.
     */
    private void scrollToBottom() {
        if (!userScrolling) {
            binding.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Set while the list is being dragged or flung and cleared only when scrolling stops with the
     * last item in view; it gates automatic re-binding in onMessage and automatic scrolling.
     */
    private boolean userScrolling;

    /**
     * Opens the conversation: appends an assistant loading placeholder and connects, so the first
     * "200" chunk in onMessage replaces that placeholder. Called once at the end of initData.
     */
    private void requestAssistantReply() {
        WebSocketInfo info = new WebSocketInfo();
        info.isLoading = true;
        info.role = "assistant";
        messages.add(info);

        requestId = "";  // 第一次发送请求时requestId为""
        UserInfo user = UserInfoStore.getInstance().getUserInfo();
        // The activity is passed as listener, so replies come back through onMessage and onError.
        ChatRequestManager.getInstance().connect(roleId, user.userid, SceneChatActivity.this);
    }

    /**
     * Re-binds and redraws the whole list after 500 ms; used after onRecognized has added the user
     * entry and the assistant placeholder.
     */
    private void refreshListDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setData(messages);
                chatAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private void postScrollToBottom() {
        // Posting to the view runs the scroll after pending layout passes, so newly added rows are
        // measured before scrolling.
        binding.scrollView.post(() -> scrollToBottom());
    }

    /**
     * After 500 ms re-binds the list and redraws the single row at index; the index is a position
     * captured earlier and names whatever entry sits there when the runnable runs.
     */
    private void refreshItemDelayed(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setData(messages);
                chatAdapter.notifyItemChanged(index);
            }
        }, 500);
    }


    /**
     * Shows the tip panel in a loading state, then fetchReplyTip fills in the suggested sentence
     * and its translation; does nothing while tips are off.
     */
    private void showSentenceResult(String message) {
        if (tipsEnabled) {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            binding.tipsLoadingView.setVisibility(View.VISIBLE);
            binding.tipsContentLayout.setVisibility(View.GONE);
            Utils.startAnima(binding.tipsLoadingView);
            ChatSessionManager.getInstance().fetchReplyTip(message, new ChatEventListener() {

                @Override
                public void onResult(int errorcode, String sentence, String trans) {
                    // An errorcode of 1 hides the panel; any other value shows the sentence and
                    // translation.
                    if (errorcode == 1) {
                        binding.tipsLayout.setVisibility(View.GONE);
                        binding.tipsLoadingView.setVisibility(View.GONE);
                    } else {
                        binding.tipsLoadingView.setVisibility(View.GONE);
                        binding.tipsContentLayout.setVisibility(View.VISIBLE);
                        binding.tipsSentenceText.setText(sentence);
                        binding.tipsTransText.setText(trans);
                    }
                    // The loading animation is stopped on both outcomes.
                    Utils.stopAnima(binding.tipsLoadingView);
                    postScrollToBottom();
                }
            });
        }
    }

    /**
     * Reads the Intent extras, builds the file prefix, wires the adapter, listeners and scroll
     * tracking, then opens the chat; it needs binding, so onCreate calls it after inflating the
     * layout.
     */
    private void initData() {
        roleId = getIntent().getStringExtra("roleId");
        ttsVoice = getIntent().getStringExtra("ttsVoice");
        sceneImg = getIntent().getStringExtra("sceneImg");
        UserInfo user = UserInfoStore.getInstance().getUserInfo();
        filePrefix = roleId + "_" + user.userid + "_";
        recordAnimBlack = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        recordAnimWhite = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_white);

        // Recording stays locked until the first assistant reply is closed in onMessage.
        binding.recordButton.setEnabled(false);
        // A fixed escaped sequence is removed from the image URL and whitespace trimmed before
        // Glide loads it, with the default face drawable used as placeholder and error image.
        String imageUrl = sceneImg.replace("\\/r\\/n", "").trim();
        GlideLoader.init(this).applyDefault(R.mipmap.icon_defult_face2, R.mipmap.icon_defult_face2, "circle").load(imageUrl).into(binding.sceneImage);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        binding.chatRecyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatMessageAdapter(this);
        chatAdapter.setData(messages);
        // Assistant bubbles play voiceUrl with the black animation (flag 1); user bubbles prefer
        // the local recording in voicepath and fall back to voiceUrl, with the white animation
        // (flag 2).
        chatAdapter.setListener(new ChatEventListener() {
            @Override
            public void onVoiceClick(View view, WebSocketInfo info) {
                currentVoiceView = (ImageView) view;
                if (info.role.equals("assistant")) {
                    Utils.stopRecordAnim(SceneChatActivity.this, currentVoiceView, recordAnimBlack, R.mipmap.icon_speak_black);
                    Utils.startRecordAnim(SceneChatActivity.this, currentVoiceView, recordAnimBlack);
                    // With flag 1 the completion handler stops the animation on chatSpeakButton
                    // and clears isRecording.
                    playAudio(info.voiceUrl, 1);
                } else {
                    Utils.stopRecordAnim(SceneChatActivity.this, currentVoiceView, recordAnimWhite, R.mipmap.icon_speak_white);
                    Utils.startRecordAnim(SceneChatActivity.this, currentVoiceView, recordAnimWhite);
                    if (FileUtil.exists(info.voicepath)) {
                        playAudio(info.voicepath, 2);
                    } else {
                        playAudio(info.voiceUrl, 2);
                    }
                }
            }
        });

        binding.chatRecyclerView.setAdapter(chatAdapter);

        binding.chatEndButton.setOnClickListener(this);
        binding.tipsButton.setOnClickListener(this);
        binding.transButton.setOnClickListener(this);
        binding.statusButton.setOnClickListener(this);
        binding.chatSpeakButton.setOnClickListener(this);
        binding.speakButton.setOnClickListener(this);
        binding.recordButton.setOnTouchListener(this);

        // Tracks manual scrolling so streamed updates do not pull the view away from what the user
        // is reading.
        binding.chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:    // 滚动停止
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        // Example: 5 rows in view starting at position 15 of 20 gives 5 + 15 >=
                        // 20, so the user is back at the end and automatic scrolling resumes.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            userScrolling = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:    // 手指在动滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:    // 手指松开标记
                        userScrolling = true;
                        break;
                }
            }
        });


        // The opening request is sent only after the adapter and listeners are in place, so its
        // reply has somewhere to go.
        requestAssistantReply();
    }


    /**
     * Streams url through NetMediaManager and starts it once prepared; on completion flag 1 resets
     * the tip speaker icon and isRecording, flag 2 stops the white animation on currentVoiceView,
     * and any other flag (3 for autoplayed replies) does nothing.
     */
    private void playAudio(String url, int flag) {
        NetMediaManager.play(url, "music", mp -> mp.start(), mp -> {
            if (flag == 1) {
                isRecording = false;
                Utils.stopRecordAnim(SceneChatActivity.this, binding.chatSpeakButton, recordAnimBlack, R.mipmap.icon_speak_black);
            } else if (flag == 2) {
                Utils.stopRecordAnim(SceneChatActivity.this, currentVoiceView, recordAnimWhite, R.mipmap.icon_speak_white);
            }
        });
    }


    @Override
    public void onError(String text) {
        // Every error is toasted; only text containing either of two fixed quota phrases clears
        // hasQuota and, on the UI thread, drops a trailing loading placeholder.
        toast(text);
        if (text.contains("次数已用完") || text.contains("无免费次数")) {
            hasQuota = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through exitChat with the current requestId rather than the default back
        // behaviour.
        ChatSessionManager.getInstance().exitChat(this, requestId);
    }

    @Override
    public void onClick(View view) {
        // Ids are the layout's names for the binding views wired in initData.
        switch (view.getId()) {

            case R.id.m_chat_end:
                ChatSessionManager.getInstance().exitChat(this, requestId);
                break;

            // Tip speaker: with no cached audio it requests text-to-speech for the tip sentence at
            // index 0 and plays the URL; with cached audio each tap toggles between stopping and
            // replaying.
            case R.id.m_chat_speak_iv: {
                if (StringUtil.isEmpty(recognizedText)) {
                    ChatSessionManager.getInstance().textToSpeech(binding.tipsSentenceText.getText().toString(), ttsVoice, 0, new ChatEventListener() {
                        @Override
                        public void onResult(int index, String extra, String json) {
                            // Index 0 is the value passed in, so only a callback echoing it is
                            // taken as success.
                            if (index == 0) {
                                recognizedText = extra;
                                Utils.startRecordAnim(SceneChatActivity.this, binding.chatSpeakButton, recordAnimBlack);
                                isRecording = true;
                                playAudio(recognizedText, 1);
                            }
                        }
                    });
                } else {
                    if (isRecording) {
                        isRecording = false;
                        Utils.stopRecordAnim(SceneChatActivity.this, binding.chatSpeakButton, recordAnimBlack, R.mipmap.icon_speak_black);
                        NetMediaManager.stop();
                    } else {
                        Utils.startRecordAnim(SceneChatActivity.this, binding.chatSpeakButton, recordAnimBlack);
                        isRecording = true;
                        playAudio(recognizedText, 1);
                    }
                }
            }
            break;

            // Toggles the translation line under the tip sentence.
            case R.id.m_chat_trans_iv:
                if (binding.tipsTransText.getVisibility() == View.VISIBLE) {
                    binding.tipsTransText.setVisibility(View.GONE);
                } else {
                    binding.tipsTransText.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.m_speak_iv: {
                // Switches back to voice input and hides the keyboard tied to the record button.
                isTextInputMode = false;
                binding.voiceInputLayout.setVisibility(View.VISIBLE);
                binding.textInputLayout.setVisibility(View.GONE);
                binding.statusButton.setImageResource(R.mipmap.icon_chat_keyboard);
                Utils.closeSoftKeyBoard(SceneChatActivity.this, binding.recordButton);
            }
            break;

            case R.id.m_status_iv: {

                // In text mode statusButton sends; otherwise it switches to text mode and its icon
                // becomes the send icon.
                if (isTextInputMode) {
                    String message = binding.messageEdit.getText().toString();
                    // Empty input, and input containing Chinese characters, are rejected with a
                    // toast before any request.
                    if (StringUtil.isEmpty(message)) {
                        toast("请输入聊天内容!");
                        return;
                    }

                    if (Utils.containsChinese(message)) {
                        toast("请输入您要说的英文语句!");
                        return;
                    }

                    // The translation is fetched first, and the user entry is added and the text
                    // sent only once it returns; messages.size() is the position the new entry
                    // will take.
                    ChatSessionManager.getInstance().translate(message, messages.size(), new ChatEventListener() {
                        @Override
                        public void onResult(int index, String extra, String json) {

                            WebSocketInfo info = new WebSocketInfo();
                            info.requestId = requestId;
                            info.message = message;
                            info.isSpeak = "2";
                            info.role = "user";
                            info.trans = extra;
                            messages.add(info);
                            chatAdapter.notifyDataSetChanged();

                            binding.messageEdit.setText("");
                            // No assistant placeholder is added on this path, so the first "200"
                            // chunk in onMessage is appended after the user entry.
                            ChatRequestManager.getInstance().sendText(message, ttsVoice, requestId);

                            postScrollToBottom();

                            if (tipsEnabled) {
                                // 关闭或隐藏文章对话显示框
                                binding.tipsLayout.setVisibility(View.GONE);
                                binding.tipsLoadingView.setVisibility(View.GONE);

                                recognizedText = "";
                            }
                        }
                    });
                } else {
                    isTextInputMode = true;
                    binding.voiceInputLayout.setVisibility(View.GONE);
                    binding.textInputLayout.setVisibility(View.VISIBLE);
                    binding.statusButton.setImageResource(R.mipmap.icon_chat_send);
                    binding.messageEdit.setFocusable(true);
                }
            }
            break;

            case R.id.m_tips_iv: {

                // Turning tips on only re-shows the panel; a new tip is fetched with the next
                // closed reply.
                if (tipsEnabled) {
                    tipsEnabled = false;
                    binding.tipsButton.setImageResource(R.mipmap.icon_chat_tip_end);
                    binding.tipsLayout.setVisibility(View.GONE);
                    binding.tipsLoadingView.setVisibility(View.GONE);

                } else {
                    tipsEnabled = true;
                    binding.tipsButton.setImageResource(R.mipmap.icon_chat_tips);
                    binding.tipsLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarFullTransparent(this);
        // The binding must exist before initData reads its views.
        binding = ActivitySceneChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initData();
    }


    @Override
    protected void onDestroy() {
        // Closes the socket, stops and releases audio, and removes a pending countdown tick so it
        // cannot run after the activity is gone.
        super.onDestroy();
        ChatRequestManager.getInstance().close();
        NetMediaManager.stop();
        AudioPlayer.release();
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Press starts a take, release sends or cancels by finger position, and movement updates
        // the hint; returning true at the end keeps the gesture so MOVE and UP arrive.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // permissions collects the description text shown to the user and desList the
                // permission names, both handed to Utils.goPermission.
                ArrayList<String> permissions = new ArrayList<>();
                ArrayList<String> desList = new ArrayList<>();

                if (!PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    permissions.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    desList.add(Manifest.permission.RECORD_AUDIO);
                }

                if (permissions.size() > 0) {
                    Utils.goPermission(this, permissions, desList);
                    // Returning false gives up the gesture, so no UP follows for this press.
                    return false;
                }
                // Example: with prefix r1_42_ at epoch second 1000 the take is named
                // r1_42_1000.wav.
                audioFileName = filePrefix + (System.currentTimeMillis() / 1000) + ".wav";
                NetMediaManager.stop();
                AudioPlayer.release();

                // Over quota, users who are not VIP are sent to the charge screen; in both cases
                // the press is abandoned.
                if (!Utils.isCanSpeak(hasQuota)) {
                    toast("今日使用次数已用完~");
                    if (!UsageQuotaManager.getInstance().isVip()) {
                        Utils.goCharge(SceneChatActivity.this);
                        return false;
                    }
                    return false;
                }

                // A playing tip sentence is stopped so it is not picked up by the microphone.
                if (isRecording) {
                    isRecording = false;
                    Utils.stopRecordAnim(SceneChatActivity.this, binding.chatSpeakButton, recordAnimBlack, R.mipmap.icon_speak_black);
                    NetMediaManager.stop();
                }


                // 语音转文字请求
                ChatSessionManager.getInstance().initRecorder(SceneChatActivity.this);
                // Passes the next list position, the text of the last entry (the line being
                // answered), the file name and requestId; the last-entry read relies on messages
                // being non-empty, which requestAssistantReply ensures.
                ChatSessionManager.getInstance().startRecord("1", messages.size(), messages.get(messages.size() - 1).message,
                        audioFileName, requestId, new ChatEventListener() {

                            @Override
                            public void onRecognized(WebSocketInfo info) {
                                // Empty recognition: the loading user bubble is removed, recording
                                // is re-enabled and tips are forced back on.
                                if (StringUtil.isEmpty(info.message)) {
                                    toast("您好像没有说话哦!");

                                    if (messages.get(messages.size() - 1).isLoading) {
                                        messages.remove(messages.size() - 1);
                                    }
                                    chatAdapter.notifyDataSetChanged();

                                    binding.recordButton.setEnabled(true);
                                    tipsEnabled = true;
                                    binding.tipsButton.setImageResource(R.mipmap.icon_chat_tips);
                                    binding.tipsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    // Keeping the local path lets a bubble tap replay the
                                    // recording from the file.
                                    info.voicepath = CommonConfig.getTmpPath2() + audioFileName;
                                    info.isLoading = false;
                                    if (messages.get(messages.size() - 1).isLoading) {
                                        messages.remove(messages.size() - 1);
                                    }
                                    messages.add(info);
                                    binding.recordButton.setEnabled(false);

                                    // Assistant placeholder that the first streamed chunk in
                                    // onMessage replaces.
                                    WebSocketInfo info2 = new WebSocketInfo();
                                    info2.isLoading = true;
                                    info2.role = "assistant";
                                    messages.add(info2);

                                    refreshListDelayed();
                                }
                                postScrollToBottom();
                            }

                            @Override
                            public void onResult(int index, String extra, String json) {
                                // Attaches the translation to the recognized line, sends its
                                // speech result (stJson) to the server, then asks text-to-speech
                                // for a reference reading of the same text into standardUrl.
                                WebSocketInfo info = messages.get(index);
                                info.trans = extra;
                                chatAdapter.notifyDataSetChanged();

                                ChatRequestManager.getInstance().sendSpeech(info.stJson, requestId, ttsVoice);
                                ChatSessionManager.getInstance().textToSpeech(info.message, ttsVoice, index, new ChatEventListener() {
                                    @Override
                                    public void onResult(int index, String extra, String json) {
                                        if (index != -1) {
                                            messages.get(index).standardUrl = extra;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onRecordStart() {
                                // Released before the recorder started (a quick tap): the take is dropped unsent.
                                if (binding.recordIdleLayout.getVisibility() == View.VISIBLE) {
                                    ChatSessionManager.getInstance().cancelRecord();
                                    return;
                                }
                                // The countdown starts only after the recorder reports it started;
                                // the first tick comes one second later.
                                countdownActive = true;
                                handler.postDelayed(countdownRunnable, 1000);
                            }
                        });

                // The recording layout shows at once; onRecordStart checks this visibility to tell
                // whether the button was already released.
                binding.recordIdleLayout.setVisibility(View.GONE);
                binding.recordingLayout.setVisibility(View.VISIBLE);
                Glide.with(this).asGif().load(R.mipmap.recording).into(binding.recordingImage);

                postScrollToBottom();
                break;

            // A gesture the system took (no UP comes) is released as a cancel: the take is dropped.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // The idle look is restored on every release, whether the take is sent or dropped.
                binding.recordIdleLayout.setVisibility(View.VISIBLE);
                binding.recordingLayout.setVisibility(View.GONE);
                binding.recordingImage.setImageResource(R.mipmap.icon_recording2);

                // Released before onRecordStart: nothing is stopped here, and onRecordStart will
                // see the idle layout and cancel.
                if (!countdownActive) {
                    return false;
                }

                // getY is relative to the button; an UP more than 35 dp below its top sends,
                // anything higher cancels. On a density of 3.0 the threshold is 105 px, so y = 150
                // sends and y = 40 cancels.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        && motionEvent.getY() > Utils.dip2px(SceneChatActivity.this, 35.0F)) {
                    ChatSessionManager.getInstance().stopRecord();

                    // 语音转文字请求
                    WebSocketInfo info = new WebSocketInfo();
                    // Loading user bubble that onRecognized replaces or removes.
                    info.isLoading = true;
                    info.role = "user";
                    messages.add(info);
                    chatAdapter.notifyDataSetChanged();

                    binding.recordButton.setEnabled(false);

                    if (tipsEnabled) {
                        // 关闭或隐藏文章对话显示框
                        binding.tipsLayout.setVisibility(View.GONE);
                        binding.tipsLoadingView.setVisibility(View.GONE);

                        recognizedText = "";
                    }
                } else {
                    // Cancel path: any trailing placeholder is dropped, recording re-enabled, the
                    // recorder cancelled and the partial file deleted.
                    if (messages.get(messages.size() - 1).isLoading) {
                        messages.remove(messages.size() - 1);
                    }
                    chatAdapter.notifyDataSetChanged();
                    binding.recordButton.setEnabled(true);

                    ChatSessionManager.getInstance().cancelRecord();
                    FileUtil.delete(CommonConfig.getTmpPath2() + audioFileName);
                }

                // Both outcomes reset the countdown, so a late tick finds countdownActive false
                // and stops.
                handler.removeCallbacks(countdownRunnable);
                countdownSeconds = 120;
                countdownActive = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Uses the same 35 dp threshold as the release, so the hint always matches what
                // letting go would do.
                if (motionEvent.getY() > Utils.dip2px(SceneChatActivity.this, 35.0F)) {
                    binding.recordHintText.setText("松开发送，上滑撤销");
                    binding.recordHintText.setTextColor(ContextCompat.getColor(SceneChatActivity.this, R.color.second_color));
                } else {
                    binding.recordHintText.setText("松开撤销录音");
                    binding.recordHintText.setTextColor(ContextCompat.getColor(SceneChatActivity.this, R.color.red));
                }
                break;
        }

        // Consuming every action keeps this view as the gesture's target.
        return true;
    }
}
