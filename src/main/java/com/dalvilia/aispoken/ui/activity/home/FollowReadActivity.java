/*
 * Runs a sentence-by-sentence reading practice: the text in the intent extra "sentence" is split
 * on newlines, and sentences are added to a wheel one at a time as the learner moves forward. Each
 * newly added sentence triggers a dictionary request whose reply fills in its translation and
 * reference audio URL and then plays that audio. Holding the speak button records the learner and
 * sends the current sentence to SpeechManager for evaluation; a result without warnings is stored
 * by index in resultMap and recordFiles and drawn by updateState, which calls goNext when the
 * overall score is above 70. The wheel listeners, goNext and the recording callback all share
 * currentIndex, currentSentence and currentData, and each sets the index and sentence before
 * redrawing the state.
 */
package com.dalvilia.aispoken.ui.activity.home;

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
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FollowReadBinding;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.SpeechManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.EvaInfo;
import com.dalvilia.aispoken.network.bean.FollowReadInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.HelpDialog;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.wheelview.WheelChangedListener;
import com.dalvilia.aispoken.widget.wheelview.WheelScrollListener;
import com.dalvilia.aispoken.widget.wheelview.WheelView;
import com.dalvilia.aispoken.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FollowReadActivity extends BaseActivity<FollowReadBinding> implements View.OnClickListener {
    /**
     * Every line of the source text; infoList grows from the front of this array, so its size
     * counts how many sentences have been revealed so far.
     */
    String[] sentences;
    List<FollowReadInfo> infoList;
    String currentSentence;
    int currentIndex;
    String sourceText;
    /**
     * Keyed by wheel index, the same index used for infoList and recordFiles.
     */
    HashMap<Integer, Data> resultMap;
    HashMap<Integer, String> recordFiles;
    String recordFileName;
    Data currentData;
    SentenceAdapter adapter;
    /**
     * Read by countdownRunnable, which stops ticking once this is false.
     */
    boolean isRecording;
    /**
     * Either "prepare" (waiting for a recording) or "read" (showing a score).
     */
    String state;
    boolean isPlaying = false;
    /**
     * Passed to the adapter and reused by highlightItem, so the wheel and the manual highlight use
     * the same sizes.
     */
    private int selectedTextSize = 16;
    private int normalTextSize = 16;
    /**
     * Message 1000 reapplies currentIndex to the adapter and redraws the wheel; it does nothing
     * once the activity is finishing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1000:
                    if (isFinishing()) {
                        return false;
                    }
                    adapter.setCurrentIndex(currentIndex);
                    adapter.notifyDataChangedEvent();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        sourceText = getIntent().getStringExtra("sentence");
        mBinding.includedLayout.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, mBinding.includedLayout.titleLayout);
        mBinding.includedLayout.titleTv.setText("跟读学习");
        mBinding.includedLayout.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Each line becomes one sentence; for "A\nB" there are two, and only "A" is added to
        // infoList at start.
        sentences = sourceText.split("\n");
        infoList = new ArrayList<>();
        resultMap = new HashMap<>();
        recordFiles = new HashMap<>();
        FollowReadInfo info = new FollowReadInfo();
        info.sentence = sentences[0];
        infoList.add(info);
        fetchTranslation(info.sentence, 0);
        // updateState("prepare") shows currentSentence, so it must be set before that call.
        currentSentence = info.sentence;
        updateState("prepare", false);
        initWheel();
        SpeechManager.getInstance().initEngine(this);
        // The score bars only display progress, so touch input on them is turned off.
        mBinding.fluentBar.setEnabled(false);
        mBinding.accurateBar.setEnabled(false);
        mBinding.integrityBar.setEnabled(false);
        mBinding.includedLayout.backIv.setOnClickListener(this);
        mBinding.playIv.setOnClickListener(this);
        mBinding.helpIv.setOnClickListener(this);
        mBinding.playExampleIv.setOnClickListener(this);
        mBinding.nextIv.setOnClickListener(this);
        mBinding.speakTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ArrayList<String> statements = new ArrayList<>();
                        ArrayList<String> pers = new ArrayList<>();
                        // Without the microphone permission the user is sent to the permission
                        // request and the press is not consumed, so no recording starts.
                        if (!PermissionUtils.checkPermission(FollowReadActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            statements.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                            pers.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (statements.size() > 0) {
                            Utils.goPermission(FollowReadActivity.this, statements, pers);
                            return false;
                        }
                        // The name uses whole seconds, e.g. 12345678 ms gives
                        // "followRead_12345.wav".
                        recordFileName = "followRead_" + System.currentTimeMillis() / 1000 + ".wav";
                        // Captured before the asynchronous evaluation, so the result lands on the
                        // sentence that was read even if the wheel moves meanwhile.
                        final int recordIndex = currentIndex;
                        // Stops any reference or playback audio so it is not picked up by the
                        // recording.
                        NetMediaManager.release();
                        mBinding.speakTv.setText("录音中...");
                        SpeechManager.getInstance().startSentenceEval(currentSentence, recordFileName, new WebSocketListener() {
                            @Override
                            public void onRecordStart() {
                                isRecording = true;
                                // Starts the one-second ticks that enforce the recording time
                                // limit.
                                handler.postDelayed(countdownRunnable, 1000);
                            }
                            @Override
                            public void onResult(int status, String msg, String type) {
                                Gson gson = new Gson();
                                // currentData is replaced even when the result later turns out to
                                // carry a warning.
                                currentData = gson.fromJson(msg, Data.class);
                                Logger.json(JsonUtil.toJson(currentData));
                                if (currentData.result != null) {
                                    if (currentData.result.warning == null) {
                                        // The result and the file name are stored under
                                        // the index that was current when the button was pressed.
                                        // playIv and revisiting a sentence read them back by that
                                        // same index.
                                        resultMap.put(recordIndex, currentData);
                                        recordFiles.put(recordIndex, recordFileName);
                                        if (!isFinishing()) {
                                            updateState("read", true);
                                            // updateState may already have advanced through
                                            // goNext, so scrolling to currentIndex afterwards
                                            // shows whichever sentence is now current.
                                            scrollToIndex(currentIndex);
                                        }
                                    } else {
                                        // Only the first warning's code picks the message; codes
                                        // other than the two checked fall back to the general
                                        // failure text.
                                        if (currentData.result.warning.get(0).code.equals("1001")) {
                                            showError("录音时间太短或未录上音");
                                        } else if (currentData.result.warning.get(0).code.equals("1002")) {
                                            showError("您的声音太小了，请大声点!");
                                        } else {
                                            showError("录音识别失败,请用英文跟读!");
                                        }
                                    }
                                } else {
                                    showError("录音识别失败,请用英文跟读!");
                                }

                            }

                        });
                        break;
                    // Release or cancel stops recording and puts countdown back to 120, so the next press
                    // gets the full limit. Message 1000 refreshes the wheel highlight a second
                    // later.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SpeechManager.getInstance().stopRecord2();
                        mBinding.speakTv.setText("按住重新跟读");
                        handler.sendEmptyMessageDelayed(1000, 1000);
                        handler.removeCallbacks(countdownRunnable);
                        countdown = 120;
                        isRecording = false;
                        break;
                }
                // Every event is consumed so the button keeps receiving the release after a press.
                return true;
            }
        });
    }

    /**
     * Posts the text with type "1" as a "wordDict" request; on success dst becomes the translation
     * and src_tts the reference audio URL of the entry at index. Failures are ignored, so that
     * entry keeps showing only its sentence.
     */
    private void fetchTranslation(String msg, int index) {
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("text", msg);
        obj.put("type", "1");
        String json = RequestParams.buildObjectJson("wordDict", obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().getWordDict(ApiUrls.getUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                if (data != null) {
                    // Uses the index passed in, not currentIndex, so a late reply still fills the
                    // entry it was requested for.
                    FollowReadInfo info = infoList.get(index);
                    info.trans = data.dst;
                    info.standardUrl = data.src_tts;
                    adapter.notifyDataChangedEvent();
                    scrollToIndex(index);
                    // This is where a newly revealed sentence gets its reference audio played,
                    // since goNext only plays URLs that already exist.
                    playAudio(info.standardUrl, "standard");
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * "prepare" shows the plain sentence and the speak button; "read" fills the score panel from
     * currentData, and with needScroll true may move on to the next sentence.
     */
    private void updateState(String state, boolean needScroll) {
        this.state = state;
        if (state.equals("prepare")) {
            mBinding.wordTv.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            mBinding.wordTv.setText(currentSentence);
            mBinding.helpIv.setVisibility(View.GONE);
            mBinding.resultLayout.setVisibility(View.INVISIBLE);
            mBinding.tipTv.setVisibility(View.VISIBLE);
            mBinding.speakTv.setVisibility(View.VISIBLE);
            mBinding.speakTv.setText("按住跟读");
        } else if (this.state.equals("read")) {
            // Defaults used when currentData has no result: score 0, speed "0" and no tone remark.
            int score = 0;
            String speed = "0";
            String rear = "";
            mBinding.helpIv.setVisibility(View.VISIBLE);
            mBinding.tipTv.setVisibility(View.GONE);
            mBinding.resultLayout.setVisibility(View.VISIBLE);
            if (currentData.result != null) {
                // overall is turned into an integer string before parsing, so a value like "85.6"
                // is handled by StringUtil.toIntString first.
                score = Integer.parseInt(StringUtil.toIntString(currentData.result.overall));
                mBinding.accurateValueTv.setText(StringUtil.toIntString(currentData.result.pronunciation));
                mBinding.fluentValueTv.setText(StringUtil.toIntString(currentData.result.fluency));
                mBinding.integrityValueTv.setText(StringUtil.toIntString(currentData.result.integrity));
                mBinding.accurateBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.pronunciation)));
                mBinding.fluentBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.fluency)));
                mBinding.integrityBar.setProgress(Integer.parseInt(StringUtil.toIntString(currentData.result.integrity)));
                mBinding.scoreValueTv.setText(currentData.result.overall);
                // Only "fall" gives the falling-tone remark; any other rear_tone gives the
                // rising-tone one.
                rear = currentData.result.rear_tone.equals("fall") ? "您在句末使用了降调" : "您在句末使用了升调";
                speed = currentData.result.speed;
            } else {
                mBinding.accurateValueTv.setText("0");
                mBinding.fluentValueTv.setText(StringUtil.toIntString("0"));
                mBinding.integrityValueTv.setText(StringUtil.toIntString("0"));
                mBinding.accurateBar.setProgress(0);
                mBinding.fluentBar.setProgress(0);
                mBinding.integrityBar.setProgress(0);
            }

            mBinding.wordTv.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            Utils.getFollowWord(mBinding.wordTv, currentData.result.words);
            String result = "";
            // Bands: above 84 is the top band, 61 to 84 the middle one, 60 and below the low one;
            // e.g. 85 is top, 84 middle, 60 low.
            if (score > 84) {
                mBinding.statusIv.setImageResource(R.mipmap.icon_result_green);
                mBinding.scoreValueTv.setTextColor(Color.parseColor("#3D7EFF"));
                result = "完全一致";
            } else if (score > 60) {
                mBinding.scoreValueTv.setTextColor(Color.parseColor("#4CC75F"));
                mBinding.statusIv.setImageResource(R.mipmap.icon_result_blue);
                result = "基本一致";
            } else {
                mBinding.scoreValueTv.setTextColor(Color.parseColor("#FA5555"));
                mBinding.statusIv.setImageResource(R.mipmap.icon_result_red);
                result = "差别较大";
            }
            mBinding.resultTv.setText("您实际朗读的文本和参考文本" + result + "\n您的语速是" + speed + "词/分钟\n" + rear);
            // needScroll is true only from the recording callback, so reopening an already scored
            // sentence never jumps ahead on its own.
            if (score > 70 && needScroll) {
                goNext();
            }
        }
    }

    private void goNext() {
        // Starts from the wheel's own position, so a sentence picked by scrolling is the one
        // advanced from.
        currentIndex = mBinding.followWheel.getCurrentItem();
        // Once every sentence has been revealed, this only shows the finished message, whatever
        // sentence is selected.
        if (infoList.size() == sentences.length) {
            showError("已经读完了!");
        } else {
            // Returns early when Utils.isFastDoubleClick(1000) reports a repeat, so a tap right
            // after an automatic advance does not skip a second sentence.
            if (Utils.isFastDoubleClick(1000)) {
                return;
            }
            // Clamped to the last sentence; with 3 sentences and currentIndex 2 the index stays 2.
            int index = Math.min(currentIndex + 1, sentences.length - 1);
            // Since the list grows one entry at a time, a new entry is appended only when index
            // equals its size; e.g. size 2 and currentIndex 1 appends sentence 2 and requests its
            // translation.
            if (infoList.size() <= index) {
                FollowReadInfo info = new FollowReadInfo();
                info.sentence = sentences[index];
                infoList.add(info);
                fetchTranslation(info.sentence, index);
            }
            currentIndex = index;
            scrollToIndex(index);
            currentSentence = sentences[currentIndex];
            // Plays reference audio only if its URL has already arrived; a newly added sentence
            // gets it from fetchTranslation instead.
            if (infoList.size() > currentIndex && infoList.get(currentIndex).standardUrl != null) {
                playAudio(infoList.get(currentIndex).standardUrl, "standard");
            }
            // Restores the stored result for a sentence already read, otherwise returns to the
            // prepare view.
            if (resultMap.get(currentIndex) == null) {
                updateState("prepare", false);
            } else {
                currentData = resultMap.get(currentIndex);
                updateState("read", false);
            }
        }
    }


    /**
     * Plays url through NetMediaManager and starts it once prepared; on completion the player is
     * released, and for "record" the play button is reset to its idle icon.
     */
    private void playAudio(String url, String type) {
        NetMediaManager.play(url, "music", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                NetMediaManager.release();
                if (type.equals("record")) {
                    isPlaying = false;
                    mBinding.playIv.setImageResource(R.mipmap.icon_play);
                }
            }
        });
    }

    private void initWheel() {
        mBinding.followWheel.setShadowColor(
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.transparent));
        // The adapter holds the same infoList instance, so sentences appended later appear after
        // notifyDataChangedEvent.
        adapter = new SentenceAdapter(this, infoList, 0, selectedTextSize, normalTextSize);
        mBinding.followWheel.setVisibleItems(5);
        mBinding.followWheel.setViewAdapter(adapter);
        // While the wheel moves, only the highlight and index follow it; the sentence, audio and
        // panel switch when scrolling ends.
        mBinding.followWheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置控件值
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
                currentIndex = wheel.getCurrentItem();
                adapter.setCurrentIndex(currentIndex);

            }
        });
        mBinding.followWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //设置控件值
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, adapter);
                currentIndex = wheel.getCurrentItem();
                adapter.setCurrentIndex(currentIndex);
                // Scroll end is where the selected sentence, its reference audio and its stored
                // result or prepare view take over.
                currentSentence = sentences[currentIndex];
                if (infoList.size() > currentIndex && infoList.get(currentIndex).standardUrl != null) {
                    playAudio(infoList.get(currentIndex).standardUrl, "standard");
                }
                if (resultMap.get(currentIndex) == null) {
                    updateState("prepare", false);
                } else {
                    currentData = resultMap.get(currentIndex);
                    updateState("read", false);
                }
            }
        });
    }

    /**
     * Runs once per second while recording; after 120 ticks it ends the recording the same way a
     * release does and shows a too-long message.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            if (isRecording) {
                countdown--;
                if (countdown == 0) {
                    SpeechManager.getInstance().stopRecord2();
                    mBinding.speakTv.setText("按住重新跟读");
                    handler.sendEmptyMessageDelayed(1000, 1000);
                    showError("录音时间太长了!");
                    // Stops further ticks and resets the limit so the next press starts again from
                    // 120.
                    handler.removeCallbacks(this);
                    countdown = 120;
                    isRecording = false;
                } else {
                    handler.postDelayed(this, 1000); // 每隔1秒执行一次
                }
            }
        }
    };

    /**
     * Sets the index, animates the wheel to it and syncs and redraws the adapter in one step.
     */
    private void scrollToIndex(int index) {
        currentIndex = index;
        mBinding.followWheel.setCurrentItem(currentIndex, true);
        adapter.setCurrentIndex(currentIndex);
        adapter.notifyDataChangedEvent();
    }

    /**
     * Seconds left in the current recording, reset to 120 whenever a recording ends.
     */
    int countdown = 120;


    @Override
    protected View getLayoutView() {
        // Stores the binding in mBinding, which the rest of the activity reads its views from.
        mBinding = FollowReadBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_help_iv:
                new HelpDialog(FollowReadActivity.this).show();
                break;
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_play_iv:
                // Toggles playback of the learner's own recording for the selected sentence,
                // switching the icon between play and pause.
                if (isPlaying) {
                    isPlaying = false;
                    mBinding.playIv.setImageResource(R.mipmap.icon_play);
                    NetMediaManager.release();
                } else {
                    isPlaying = true;
                    mBinding.playIv.setImageResource(R.mipmap.icon_pause);
                    // The recording is read back from the temp folder under the name stored for
                    // this index.
                    recordFileName = recordFiles.get(currentIndex);
                    playAudio(CommonConfig.getTmpPath2() + recordFileName, "record");
                }
                break;
            case R.id.m_play_example_iv:
                // Replays the reference audio of the selected sentence on demand.
                playAudio(infoList.get(currentIndex).standardUrl, "standard");
                break;
            case R.id.m_next_iv:
                goNext();
                break;
        }
    }


    /**
     * Wheel adapter over the shared infoList, drawing each entry into the tempValue text view; its
     * count follows the list size, so the wheel grows as sentences are revealed.
     */
    private class SentenceAdapter extends AbstractWheelTextAdapter {
        List<FollowReadInfo> items;

        protected SentenceAdapter(Context context, List<FollowReadInfo> items, int type, int selectedSize, int normalSize) {
            super(context, R.layout.item_birth_year, 0, type, selectedSize, normalSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View view, ViewGroup viewGroup) {
            return super.getItem(index, view, viewGroup);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An empty list yields empty text.
            if (items.size() > 0) {
                if (StringUtil.isEmpty(items.get(index).trans)) {
                    return items.get(index).sentence;
                } else {
                    // Once a translation exists, the item shows the sentence and the translation
                    // on two lines.
                    return items.get(index).sentence + "\n" + items.get(index).trans;
                }
            } else {
                return "";
            }

        }
    }

    /**
     * Releases audio and clears every pending handler callback and message, so neither the
     * countdown nor message 1000 runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetMediaManager.release();
        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Compares the full text of each item view with targetMsg; matches get the selected size and
     * theme color, all others the normal look, so identical items are highlighted together.
     */
    public void highlightItem(String targetMsg, SentenceAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) items.get(i);
            if (targetMsg.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
                textView.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            } else {
                textView.setTextSize(normalTextSize);
                textView.setTextColor(ContextCompat.getColor(this, R.color.title_color));
            }
        }
    }


}
