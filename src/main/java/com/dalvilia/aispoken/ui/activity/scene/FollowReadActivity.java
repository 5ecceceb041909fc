/*
 * Runs a read-aloud drill in which the user hears a reference recording of each sentence, records
 * their own reading and gets pronunciation, fluency and integrity scores back. The incoming text
 * is split into lines, but sentences are revealed on a wheel one at a time. Each revealed sentence
 * triggers a dictionary request that fills in its translation and reference audio URL, then
 * scrolls the wheel to it and plays that audio. Holding the record button starts an evaluation
 * whose result is stored per wheel index and shown by updateState. A good enough fresh score
 * advances to the next sentence automatically. A shared Handler carries the delayed wheel
 * re-selection message and the one-second recording countdown.
 */
package com.dalvilia.aispoken.ui.activity.scene;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.chat.callback.ChatEventListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FollowReadBinding;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.ChatSessionManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.EvaInfo;
import com.dalvilia.aispoken.network.bean.FollowReadInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.HelpDialog;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.wheelview.WheelChangedListener;
import com.dalvilia.aispoken.widget.wheelview.WheelScrollListener;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dalvilia.aispoken.widget.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class FollowReadActivity extends BaseActivity<FollowReadBinding> implements View.OnClickListener {
    /**
     * Either "prepare" (record controls shown) or "read" (scores shown), as set by updateState.
     */
    String currentState;
    /**
     * Holds the latest evaluation result, or the stored result of a sentence the user scrolled
     * back to; updateState("read") renders from it.
     */
    Data currentData;
    String sentenceText;
    /**
     * All lines of the incoming text; sentenceList holds only the first N of them, in order.
     */
    String[] sentences;
    String currentSentence;
    /**
     * Overwritten on every recording, so the play button always replays the most recent recording
     * whichever sentence is selected.
     */
    String recordFileName;
    boolean playing = false;
    int currentIndex;
    List<FollowReadInfo> sentenceList;
    /**
     * Evaluation results keyed by wheel index; a missing key means that sentence has not been
     * recorded yet.
     */
    HashMap<Integer, Data> resultMap;
    WordAdapter adapter;
    /**
     * Both sizes are 16, so highlighting changes only the text colour, not the size.
     */
    private int highlightSize = 16;
    private int normalSize = 16;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message 1000 re-syncs the wheel to currentIndex, whoever changed it:
            // selectItemDelayed, button release or the countdown reaching zero.
            if (msg.what == 1000) {
                binding.wheelView.setCurrentItem(currentIndex, true);
                adapter.highlight(currentIndex);
                adapter.refresh();
            }
            return false;
        }
    });

    @Override
    protected View getLayoutView() {
        binding = FollowReadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        sentenceText = getIntent().getStringExtra("sentence");
        binding.toolbar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.statusBar);
        binding.toolbar.titleTv.setText("跟读学习");
        binding.toolbar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Only the first line is shown at start; the rest are appended one by one by
        // playNextSentence.
        sentences = sentenceText.split("\n");
        sentenceList = new ArrayList<>();
        resultMap = new HashMap<>();
        FollowReadInfo info = new FollowReadInfo();
        info.sentence = sentences[0];
        sentenceList.add(info);
        // Fetches translation and reference audio for index 0; its success callback relies on the
        // adapter that setupWheel creates below.
        requestWordDict(info.sentence, 0);
        currentSentence = info.sentence;
        updateState("prepare",false);
        setupWheel();
        ChatSessionManager.getInstance().register(this);
        // The score bars are disabled so they only display values and cannot be dragged.
        binding.fluencyBar.setEnabled(false);
        binding.pronunciationBar.setEnabled(false);
        binding.integrityBar.setEnabled(false);
        binding.toolbar.backIv.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.playExampleButton.setOnClickListener(this);
        binding.helpIv.setOnClickListener(this);
        binding.nextIv.setOnClickListener(this);
        binding.recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ArrayList<String> text = new ArrayList<>();
                        ArrayList<String> color = new ArrayList<>();
                        // Each missing permission adds a rationale text and a permission name to
                        // the two parallel lists handed to Utils.goPermission.
                        if (!PermissionUtils.checkPermission(FollowReadActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            text.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                            color.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (text.size() > 0) {
                            Utils.goPermission(FollowReadActivity.this, text, color);
                            // Without the permission no recording starts for this press.
                            return false;
                        }
                        // The name uses whole seconds, e.g. a press at 1700000000123 ms gives
                        // followRead_1700000000.wav.
                        recordFileName = "followRead_" + System.currentTimeMillis() / 1000 + ".wav";
                        // Captured so the result is filed under the sentence that was read, even
                        // if the wheel moves before the result arrives.
                        final int recordIndex = currentIndex;
                        // Stops any reference or replay audio so it is not picked up by the
                        // microphone.
                        NetMediaManager.stop();
                        binding.recordButton.setText("录音中...");
                        ChatSessionManager.getInstance().startEvaluation(currentSentence, recordFileName, new ChatEventListener() {
                            @Override
                            public void onResult(int code, String json, String conversationId) {
                                Gson gson = new Gson();
                                currentData = gson.fromJson(json, Data.class);
                                EvaInfo evaInfo = currentData.result;
                                if (evaInfo != null) {
                                    List<EvaInfo> warnList = evaInfo.warning;
                                    // A result with no warning list counts as a valid reading.
                                    if (warnList == null) {
                                        // The result is filed under the index that was current when
                                        // recording began.
                                        resultMap.put(recordIndex, currentData);
                                        // Passing true lets updateState auto-advance when the
                                        // pronunciation score is above 70.
                                        updateState("read",true);
                                        selectItemDelayed(currentIndex);
                                    } else {
                                        // Warning code "1001" gets the too-short or no-audio
                                        // message; any other warning gets the generic retry
                                        // message.
                                        if (warnList.get(0).code.equals("1001")) {
                                            showToast("录音时间太短或未录上音");
                                        } else {
                                            showToast("录音异常,请重试!");
                                        }
                                    }
                                } else {
                                    showToast("录音失败,请重试!");
                                }
                            }

                            @Override
                            public void onRecordStart() {
                                recording = true;
                                // Starts the 120-second countdown that recordTimer decrements once
                                // per second.
                                handler.postDelayed(recordTimer, 1000);
                            }
                        });
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // ACTION_CANCEL is treated like a release so a gesture taken over by a
                        // parent still ends the recording.
                        ChatSessionManager.getInstance().stopRecording();
                        binding.recordButton.setText("按住重新跟读");
                        // Re-selects the wheel item one second later, after the layout changes
                        // caused by the recording have settled.
                        handler.sendEmptyMessageDelayed(1000, 1000);
                        handler.removeCallbacks(recordTimer);
                        // Reset so the next press gets the full 120 seconds again.
                        recordSeconds = 120;
                        recording = false;
                        break;
                }
                return true;
            }
        });
    }
    boolean recording;
    int recordSeconds = 120;
    /**
     * Limits one recording to about two minutes: it runs every second while recording, and on the
     * 120th tick it does the same cleanup as releasing the button and shows a too-long toast.
     */
    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // If the button was released, the pending tick does nothing and is not re-posted.
            if (recording) {

                recordSeconds--;

                if (recordSeconds == 0) {
                    ChatSessionManager.getInstance().stopRecording();
                    binding.recordButton.setText("按住重新跟读");
                    handler.sendEmptyMessageDelayed(1000, 1000);
                    showToast("录音时间太长了!");
                    handler.removeCallbacks(recordTimer);
                    recordSeconds = 120;
                    recording = false;
                } else {
                    handler.postDelayed(recordTimer, 1000);
                }
            }

        }
    };

    /**
     * Configures the wheel, which shows 5 rows with transparent shading, and keeps currentIndex,
     * highlighting and the displayed state in step with what the user scrolls to.
     */
    private void setupWheel() {
        binding.wheelView.setShadowColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.transparent));
        adapter = new WordAdapter(this, sentenceList, 0, highlightSize, normalSize);
        binding.wheelView.setVisibleItems(5);
        binding.wheelView.setViewAdapter(adapter);
        // Fires during scrolling, so it only updates the highlight and index; sentence text and
        // state switch once scrolling finishes.
        binding.wheelView.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
                currentIndex = wheel.getCurrentItem();
                adapter.highlight(currentIndex);
            }
        });
        binding.wheelView.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
                currentIndex = wheel.getCurrentItem();
                adapter.highlight(currentIndex);
                // sentences and sentenceList share indices because sentenceList is always a prefix
                // of sentences.
                currentSentence = sentences[currentIndex];

                // For a recorded sentence its stored result is shown again, with nextSentence
                // false so revisiting never auto-advances.
                if (resultMap.get(currentIndex) == null) {//没录音
                    updateState("prepare",false);
                } else {
                    currentData = resultMap.get(currentIndex);
                    updateState("read",false);
                }
            }
        });
    }

    /**
     * Sets the index now but scrolls the wheel 200 ms later through message 1000.
     */
    private void selectItemDelayed(int position) {
        currentIndex = position;
        handler.sendEmptyMessageDelayed(1000, 200);
    }

    /**
     * Compares each adapter test view's text with currentText, so if two items have identical text
     * both get highlighted.
     */
    public void highlightItem(String currentText, WordAdapter adapter) {
        ArrayList<View> itemsViews = adapter.getTestViews();
        int size = itemsViews.size();
        for (int i = 0; i < size; i++) {
            TextView testView = (TextView) itemsViews.get(i);
            String text = testView.getText().toString();
            if (currentText.equals(text)) {
                testView.setTextSize(highlightSize);
                testView.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            } else {
                testView.setTextSize(normalSize);
                testView.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            // Toggles replay of the latest recording; the "record" tag makes playAudio's
            // completion handler reset the icon and flag.
            case R.id.m_play_iv:
                if (playing) {
                    playing = false;
                    binding.playButton.setImageResource(R.mipmap.icon_play);
                    NetMediaManager.stop();
                } else {
                    playing = true;
                    binding.playButton.setImageResource(R.mipmap.icon_pause);
                    playAudio(CommonConfig.getTmpPath2() + recordFileName, "record");
                }
                break;
            case R.id.m_next_iv:
                // A 500 ms guard on the button, on top of the 1000 ms guard inside
                // playNextSentence.
                if (!Utils.isFastDoubleClick(500)) {
                    playNextSentence();
                }
                break;
            case R.id.m_help_iv:
                new HelpDialog(this).show();
                break;
            case R.id.m_play_example_iv:
                // Plays the reference audio of the selected sentence, which is only set once its
                // dictionary request has succeeded.
                playAudio(sentenceList.get(currentIndex).standardUrl, "standard");
                break;
        }
    }

    /**
     * Wheel adapter over the shared sentenceList; the list grows in place, so refresh() is called
     * after each change.
     */
    private class WordAdapter extends AbstractWheelAdapter {
        List<FollowReadInfo> items;

        // Constructor
        protected WordAdapter(Context context, List<FollowReadInfo> items, int current, int highlight, int normal) {
            // Rows use the item_birth_year layout, and the tempValue view shows the text.
            super(context, R.layout.item_birth_year, 0, current, highlight, normal);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // When a translation exists the row shows two lines: the sentence, then the
            // translation.
            if (items.size() > 0) {
                if (StringUtil.isEmpty(items.get(index).trans)) {
                    return items.get(index).sentence;
                } else {
                    return items.get(index).sentence + "\n" + items.get(index).trans;
                }
            } else {
                return "";
            }
        }

    }

    /**
     * Switches the panel between recording mode and result mode; nextSentence true means the
     * result is fresh and may trigger auto-advance.
     */
    private void updateState(String state, boolean nextSentence) {
        currentState = state;
        if (currentState.equals("prepare")) {//准备输入
            binding.sentenceView.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            binding.sentenceView.setText(currentSentence);
            binding.scoreLayout.setVisibility(View.GONE);
            binding.playExampleButton.setVisibility(View.GONE);
            binding.playerLayout.setVisibility(View.INVISIBLE);
            binding.prepareLayout.setVisibility(View.VISIBLE);
            binding.recordButton.setVisibility(View.VISIBLE);
            binding.recordButton.setText("按住跟读");
        } else if (currentState.equals("read")) {//识别结果
            binding.scoreLayout.setVisibility(View.VISIBLE);
            binding.playExampleButton.setVisibility(View.VISIBLE);
            binding.prepareLayout.setVisibility(View.GONE);
            binding.playerLayout.setVisibility(View.VISIBLE);
            int pronunciationInt=0;
            String toneDesc = "",feedback="0";

            if (currentData.result != null) {
                // Scores pass through StringUtil.toIntString before parsing so the bars receive
                // integers.
                pronunciationInt=Integer.parseInt(StringUtil.toIntString(currentData.result.pronunciation));
                binding.pronunciationText.setText(StringUtil.toIntString(currentData.result.pronunciation));
                binding.fluencyText.setText(StringUtil.toIntString(currentData.result.fluency));
                binding.integrityText.setText(StringUtil.toIntString(currentData.result.integrity));
                binding.pronunciationBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.pronunciation)));
                binding.fluencyBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.fluency)));
                binding.integrityBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.integrity)));
                // The large score shows integrity as the overall score, as received and without
                // integer conversion.
                binding.scoreText.setText("" + currentData.result.integrity);//总分是完整度
                // Any rear_tone other than "fall" is reported as a rising tone.
                if (currentData.result.rear_tone.equals("fall")) {
                    toneDesc = "您在句末使用了降调";
                } else {
                    toneDesc = "您在句末使用了升调";
                }
                // speed is shown as words per minute; it stays "0" when there is no result.
                feedback=currentData.result.speed;
            } else {
                binding.pronunciationText.setText("0");
                binding.fluencyText.setText(StringUtil.toIntString("0"));
                binding.integrityText.setText(StringUtil.toIntString("0"));
                binding.pronunciationBar.setProgress(0);
                binding.fluencyBar.setProgress(0);
                binding.integrityBar.setProgress(0);
            }
            binding.sentenceView.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            Utils.getFollowWord(binding.sentenceView, currentData.result.words);


            String dataDesc=null;
            // Tiers by pronunciation: 85 and above is the top match, 61 to 84 the middle one, 60
            // and below a large difference; e.g. 72 falls in the middle tier.
            if (pronunciationInt>84) {
                binding.scoreIcon.setImageResource(R.mipmap.icon_result_green);
                binding.scoreText.setTextColor(Color.parseColor("#3D7EFF"));
                dataDesc="完全一致";
            } else if (pronunciationInt>60) {
                binding.scoreText.setTextColor(Color.parseColor("#4CC75F"));
                binding.scoreIcon.setImageResource(R.mipmap.icon_result_blue);
                dataDesc="基本一致";
            } else {
                binding.scoreText.setTextColor(Color.parseColor("#FA5555"));
                binding.scoreIcon.setImageResource(R.mipmap.icon_result_red);
                dataDesc="差别较大";
            }
            binding.resultTv.setText("您实际朗读的文本和参考文本"+dataDesc+"\n" +
                    "您的语速是" + feedback + "词/分钟\n" + toneDesc);
            //大于70分自动播放下一段
            if (pronunciationInt>70) {
                if (nextSentence) playNextSentence();
            }
        }
    }

    /**
     * Asks the wordDict service for a translation (dst) and reference TTS URL (src_tts) and stores
     * them on the sentenceList entry at sentenceIndex.
     */
    private void requestWordDict(String content, int sentenceIndex) {
        ResponseCallback callback = null;
        HashMap<String, String> body = new HashMap<>();
        body.put("text", content);
        body.put("type", "1");
        String jsonString = RequestParams.buildObjectJson("wordDict", body);
        callback = new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data translateData = (Data) bean.data;
                if (translateData != null) {
                    // The index is captured per request, so a reply that arrives late still
                    // updates the right sentence.
                    FollowReadInfo newInfo = sentenceList.get(sentenceIndex);
                    newInfo.trans = translateData.dst;
                    newInfo.standardUrl = translateData.src_tts;
                    adapter.refresh();
                    // Scrolls to the sentence just filled in and plays its reference audio right
                    // away.
                    selectItemDelayed(sentenceIndex);
                    playAudio(newInfo.standardUrl, "standard");
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onDefeat(String code, String msg) {

            }
        };

        HttpRequestUtil.requestDataStrict(ApiClient.getInstance()
                .postJson(ApiUrls.getTimestamp(), RequestBody.create(MediaType.parse("application/json"), jsonString)), callback);
    }

    /**
     * The tag only matters on completion: "record" resets the replay button and flag, "standard"
     * leaves them alone.
     */
    private void playAudio(String url, String tag) {
        NetMediaManager.play(url, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                NetMediaManager.stop();
                if (tag.equals("record")) {
                    playing = false;
                    binding.playButton.setImageResource(R.mipmap.icon_play);
                }
            }
        });
    }

    private void playNextSentence() {
        // Once every line has been revealed, the user is told the text is finished.
        if (sentenceList.size() == sentences.length) {
            showToast("已经读完了!");
        } else {
            if (!Utils.isFastDoubleClick(1000)) {
                // Always appends after the last revealed sentence, not after currentIndex: with 3
                // lines and 2 revealed, index 2 is added even if the wheel is at 0.
                int index = sentenceList.size();
                FollowReadInfo info = new FollowReadInfo();
                info.sentence = sentences[index];
                sentenceList.add(info);
                currentIndex = index;
                // The request's success callback later scrolls to and plays this sentence; here
                // the index and text switch at once.
                requestWordDict(info.sentence, index);
                adapter.refresh();
                currentSentence = sentences[index];
                updateState("prepare",false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activity销毁时停止播放
        NetMediaManager.stop();
        // Removes all messages and callbacks so delayed message 1000 and countdown ticks never
        // touch views after destruction.
        handler.removeCallbacks(recordTimer);
        handler.removeCallbacksAndMessages(null);
    }
}
