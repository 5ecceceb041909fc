/*
 * Drives a word or phrase reading-practice screen: it looks up the word passed in the intent,
 * shows its translation and phonetics, and plays the returned TTS audio, then records the user,
 * uploads the recording and shows a pronunciation score. Control runs initView → prepareWordQuery
 * → fetchWordDict → checkCollected for each looked-up word. A tap on record runs startRecording
 * and a second tap runs stopRecordAndUpload; recordTrans then delivers text to onText, which calls
 * evaluateWord or evaluateSentence, whose success ends in showEvalResult. The shared wordType
 * picks between the single-word and sentence paths. The collect state is toggled locally and only
 * written back through syncCollect, on a new search or on destroy.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.listener.WebSocketListenerKt;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ReadBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.ReadWordCache;
import com.dalvilia.aispoken.manager.RecordManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PhoneticAdapter;
import com.dalvilia.aispoken.ui.dialog.EvaluationDialog;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog;
import com.dalvilia.aispoken.utils.AliRecordTrans;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 跟读评价界面
 */
public class ReadActivity extends BaseActivity<ReadBinding> implements View.OnClickListener {

    /**
     * 1 for a single word, 2 when the text contains a space; decides the evaluation endpoint, the
     * scoring and the result layout.
     */
    private int wordType;
    private String word;//英文单词
    /**
     * Last word whose dictionary lookup succeeded; used to roll word back when a later lookup
     * fails.
     */
    private String shownWord;
    private String translation;//翻译
    private String ttsUrl;//合成的tts语音
    /**
     * Path of the latest user recording, set in startRecording; empty until the first recording,
     * in which case playback does nothing.
     */
    private String recordPath;
    private String phoneticText;
    private UserInfo userInfo;
    /**
     * True while the TTS audio started by playTranslatedAudio is playing, so the play button acts
     * as a stop button.
     */
    private boolean isRecording;
    private AliRecordTrans recordTrans;
    /**
     * Starts as the list loaded from ReadWordCache; each search appends to it and the whole list
     * is saved again.
     */
    private List<String> wordHistory = new ArrayList<>();
    private boolean isEvaluating;//是否正在评测
    private AnimationDrawable recordAnim;
    /**
     * Collect state as the user last toggled it on screen, not yet sent to the server.
     */
    private boolean collected;
    /**
     * Collect state the server last reported, or the state assumed after a sync in onSearch;
     * syncCollect compares it with collected.
     */
    private boolean isCollected;
    /**
     * Server id of the collected word from checkCollected; removeWordById needs it to delete the
     * entry.
     */
    private String wordId;
    private PhoneticAdapter phoneticAdapter;
    private LoadingDialog loadingDialog;
    /**
     * True while the user's own recording plays; cleared by stopPlaying or when playback
     * completes.
     */
    private boolean isPlaying;

    /**
     * Writes the local toggle back only when it differs from the server state. For example, server
     * true and local false removes by wordId; server false and local true adds the word with its
     * translation and TTS url; equal states send nothing.
     */
    private void syncCollect() {
        if (isCollected && !collected) {
            WordBookManager.getInstance().removeWordById(wordId, null);
        }
        if (!isCollected && collected) {
            WordBookManager.getInstance().addWordBook(word, translation, ttsUrl, null);
        }
    }

    /**
     * initToolbar must run first because it reads word from the intent, and initData then queries
     * that word through prepareWordQuery.
     */
    @Override
    protected void initView() {
        initToolbar();
        initData();
        bindClickListeners();
    }

    /**
     * The loading dialog is created before initRecorder because the recorder's onText callback
     * dismisses it.
     */
    private void initData() {
        tech.oom.idealrecorder.IdealRecorder.getInstance().init(this);
        recordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        userInfo = UserInfoStore.getInstance().getUserInfo();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setText("请稍等...");
        // Replaces the empty list from the field initializer with the cached history, so new
        // searches append to what was saved before.
        wordHistory = ReadWordCache.getInstance().getWords();
        prepareWordQuery();
        initRecorder();
    }

    @Override
    protected View getLayoutView() {
        binding = ReadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    /**
     * Plays the user's own recording on the record-play icon.
     */
    private void playWordAudio() {
        isPlaying = true;
        playAudio(recordPath, binding.playRecordIv);
    }


    /**
     * Stops playback on a second tap, otherwise starts the user's recording.
     */
    private void togglePlayRecord() {
        if (isPlaying) {
            stopPlaying();

        } else {
            playWordAudio();
        }
    }



    /**
     * Changes only the local flag and the icon; the server is updated later by syncCollect.
     */
    private void toggleCollect() {
        if (collected) {
            collected = false;
            binding.collectIv.setImageResource(R.mipmap.icon_uncollect);

        } else {
            collected = true;
            binding.collectIv.setImageResource(R.mipmap.icon_collect);
        }
    }

    /**
     * Hides the previous evaluation panel so old scores are not shown against a new word, then
     * starts the dictionary lookup.
     */
    private void prepareWordQuery() {
        binding.readEvaLl.setVisibility(View.GONE);
        // Example: "good morning" gives 2 (sentence path), "apple" gives 1.
        wordType = word.contains(" ") ? 2 : 1;
        fetchWordDict();
    }

    /**
     * onText is the only callback with logic here; all other callbacks forward to the default
     * handlers in WebSocketListenerKt.
     */
    private void initRecorder() {
        recordTrans = new AliRecordTrans(this, new WebSocketListener() {
            @Override
            public void onText(String text) {
                // The uploaded recording's text arrives here and is routed by wordType. The
                // loading dialog shown in stopRecordAndUpload is dismissed by that request's
                // callbacks. An empty text is a failed upload: nothing is evaluated or counted.
                if (StringUtil.isEmpty(text)) {
                    loadingDialog.dismiss();
                    showError("解析失败，请重试");
                    return;
                }
                // Under the sentence path the text goes to sentence evaluation, under the
                // single-word path to word evaluation; either way it is sent as the voice url.
                if (wordType == 2) {
                    evaluateSentence(text);

                } else {
                    evaluateWord(text);
                }
                // Counted once the evaluation request has been sent, whatever the result of that
                // request.
                Utils.readWordNum();
            }

            @Override
            public void onInfoAction(View view, WebSocketInfo info, String text) {
                WebSocketListenerKt.onInfoAction(this, view, info, text);
            }

            @Override
            public void onInfoReceived(WebSocketInfo info) {
                WebSocketListenerKt.onInfoReceived(this, info);
            }

            @Override
            public void onTouch(View view, MotionEvent event) {
                WebSocketListenerKt.onTouch(this, view, event);
            }

            @Override
            public void onInfoUpdated(WebSocketInfo info) {
                WebSocketListenerKt.onInfoUpdated(this, info);
            }

            @Override
            public void onReconnect() {
                WebSocketListenerKt.onReconnect(this);
            }

            @Override
            public void onFrame(int code, String text, String extra) {
                WebSocketListenerKt.onFrame(this, code, text, extra);
            }

            @Override
            public void onRecordStart() {
                WebSocketListenerKt.onRecordStart(this);
            }

            @Override
            public void onInfoClick(View view, WebSocketInfo info) {
                WebSocketListenerKt.onInfoClick(this, view, info);
            }

            @Override
            public void onStateChanged(int state, boolean connected) {
                WebSocketListenerKt.onStateChanged(this, state, connected);
            }

            @Override
            public void onRetry(int remainingCount) {
                WebSocketListenerKt.onRetry(this, remainingCount);
            }
        });
    }

    /**
     * The back, play, collect, record, retry, new-word, record-play and search views all route to
     * onClick.
     */
    private void bindClickListeners() {
        binding.rootBinding.backIv.setOnClickListener(this);
        binding.playIv.setOnClickListener(this);
        binding.collectIv.setOnClickListener(this);
        binding.recordTv.setOnClickListener(this);
        binding.retryIv.setOnClickListener(this);
        binding.newWordIv.setOnClickListener(this);
        binding.playRecordIv.setOnClickListener(this);
        binding.searchIv.setOnClickListener(this);
    }

    /**
     * Dispatches on view id; the back button and the new-word button both close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_search_iv:
                onSearch();
                break;
            case R.id.m_record_tv:
                onRecordClick();
                break;
            // Retry just hides the result panel so the user can read again; the last recording
            // stays in recordPath.
            case R.id.m_retry_iv:
                hideWordView();
                break;
            case R.id.m_play_iv:
                onPlayClick();
                break;
            case R.id.m_play_record_iv:
                togglePlayRecord();
                break;
            case R.id.m_new_word_iv:
                finish();
                break;
            case R.id.m_collect_iv:
                onCollectClick();
                break;
        }
    }

    private void hideWordView() {
        binding.readEvaLl.setVisibility(View.GONE);
    }

    /**
     * Does nothing on an empty path, so no animation starts. The completion callback clears both
     * isRecording and isPlaying and resets the given icon, whichever audio was playing.
     */
    private void playAudio(String playPath, ImageView ivPlayWord) {
        if (StringUtil.isEmpty(playPath)) {
            return;
        }
        Utils.startRecordAnim(this, ivPlayWord, recordAnim);
        AudioPlayer.playAsync(playPath,
                mediaPlayer -> mediaPlayer.start(),
                mediaPlayer -> {
                    isRecording = false;
                    isPlaying = false;
                    Utils.stopRecordAnim(this, ivPlayWord, recordAnim, R.mipmap.record_black_4);
                });
    }

    /**
     * Sends the current word as the reference text with the uploaded audio reference, using the
     * sentence evaluation endpoint; every callback dismisses the loading dialog shown at upload
     * time.
     */
    private void evaluateSentence(String audioUrl) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("text", word);
        jsonMap.put("voiceurl", audioUrl);
        String json = RequestParams.buildObjectJson("sentEval", jsonMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().sentenceEval(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean response) {
                Data data = (Data) response.data;
                loadingDialog.dismiss();
                showEvalResult(data);
            }


            @Override
            public void onDefeat(String code, String message) {
                loadingDialog.dismiss();
                showError(message);
                // Besides the error text, this exact message also opens the charge page.
                if (message.equals("免费次数已用完")) {
                    Utils.goChargeNoVip(ReadActivity.this);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                showError("解析失败，请重试");
            }

        });
    }

    /**
     * An empty word shows an error and plays nothing; otherwise the tap stops the TTS audio if it
     * is playing, or starts it.
     */
    private void onPlayClick() {
        if (!checkNotEmpty(word, "请输入正确的单词!")) {
            return;
        }
        if (isRecording) {
            stopRecordPlay();
        } else {
            playTranslatedAudio();
        }

    }


    /**
     * Besides styling the toolbar, this is where word is first set, from the "word" intent extra.
     */
    private void initToolbar() {
        binding.rootBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.rootBinding.statusBar);
        binding.rootBinding.titleTv.setText("查单词");
        binding.rootBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        word = getIntent().getStringExtra("word");
    }


    /**
     * Runs only for input that passes checkWordInput; the order of steps below matters for the
     * collect state.
     */
    private void onSearch() {
        String input = binding.inputEt.getText().toString();
        if (checkWordInput(input)) {
            // Flushes the collect toggle for the outgoing word before word and wordId are
            // replaced.
            syncCollect();
            // Marks the states as in sync so a second syncCollect does not send the same change
            // again; checkCollected then overwrites both for the new word.
            isCollected = collected;
            word = input;
            binding.inputEt.setText("");
            addToHistory(word);
            // Notifies subscribers on the "refresh" tag that the word history changed.
            com.hwangjr.rxbus.RxBus.get().post("refresh", new CouponItem("refresh_word_record"));
            prepareWordQuery();
        }
    }

    private void updateCollectIcon() {
        if (collected) {
            binding.collectIv.setImageResource(R.mipmap.icon_collect);
        } else {
            binding.collectIv.setImageResource(R.mipmap.icon_uncollect);
        }

    }

    /**
     * Joins the phonetic symbols with spaces and wraps each symbol scoring below 85 in red font
     * markup; each score must parse as an integer or parseInt throws. Example: "a" at 90 and "b"
     * at 70 give "a <font color='#FF6464'>b </font>".
     */
    public static String buildPhoneticHtml(List<SpeakEvaInfo> phoneticList) {
        StringBuilder fullHtml = new StringBuilder();
        for (int j = 0; j < phoneticList.size(); j++) {
            if (j > 0) {
                fullHtml.append(" ");
            }
            // The threshold is strict: a score of exactly 85 is shown uncoloured.
            if (Integer.parseInt(phoneticList.get(j).score) < 85) {
                fullHtml.append("<font color='#FF6464'>" + phoneticList.get(j).phonetic + " </font>");

            } else {
                fullHtml.append(phoneticList.get(j).phonetic);
            }

        }
        return fullHtml.toString();
    }

    /**
     * Single words show their phonetic line plus a per-phoneme list; sentences show the joined
     * phonetics of every word and make each word in wordTv tappable. Both paths then show the
     * panel, the rating text, the similarity sentence and the progress bar.
     */
    private void showEvalResult(Data data) {
        int score = calcScore(data);
        if (wordType == 1) {
            // The slashes wrap the colored markup, so Html.fromHtml renders e.g. "/a b/" with
            // low-scoring symbols in red.
            binding.pronunciationTv.setText(Html.fromHtml("/" + buildPhoneticHtml(data.phoneticlist) + "/"));
            binding.evaLl.setVisibility(View.GONE);
            binding.readLl.setVisibility(View.VISIBLE);
            phoneticAdapter = new PhoneticAdapter(this);
            phoneticAdapter.setType(2);
            phoneticAdapter.setData(data.phoneticlist);
            binding.readLv.setAdapter(phoneticAdapter);
        } else {
            binding.evaLl.setVisibility(View.VISIBLE);
            binding.readLl.setVisibility(View.GONE);
            StringBuilder fullText = new StringBuilder();
            // Words are separated by one space; an empty list leaves phoneticText empty and shows
            // "//".
            if (data.wordresponselist.size() > 0) {
                for (int i = 0; i < data.wordresponselist.size(); i++) {
                    if (i > 0) {
                        fullText.append(" ");
                    }
                    fullText.append(buildPhoneticHtml(data.wordresponselist.get(i).phoneticlist));
                }
            }
            // Replaces the dictionary phonetics stored by fetchWordDict with the evaluated ones.
            phoneticText = fullText.toString();
            binding.pronunciationTv.setText(Html.fromHtml("/" + phoneticText + "/"));
            bindPhoneticSpans(binding.wordTv, data.wordresponselist);
        }
        binding.readEvaLl.setVisibility(View.VISIBLE);
        updateScore(score);
        binding.similarTv.setText("你的发音与母语者有" + score + "%的相似度");
        binding.progressTv.setProgress(score);
    }

    /**
     * Rejects empty input, input that fails ValidationUtil, and any input containing Chinese
     * characters, each with its own message.
     */
    private boolean checkWordInput(String word) {
        if (StringUtil.isEmpty(word) || !ValidationUtil.isValid(word)) {
            showError("输入查询单词为空!");
            return false;
        }
        if (Utils.containsChinese(word)) {
            showError("请输入你想说的英文短语或单词!");
            return false;
        }
        return true;
    }

    /**
     * Duplicates are not filtered, so searching the same word twice stores it twice.
     */
    private void addToHistory(String word) {
        wordHistory.add(word);
        ReadWordCache.getInstance().saveWords(wordHistory);
    }

    /**
     * Only the microphone permission is checked. The rationale text and the permission name are
     * kept in parallel lists at the same index for Utils.goPermission. When it is missing, the
     * permission flow opens and false is returned, so the user must tap record again after
     * granting.
     */
    private boolean checkRecordPermission() {
        ArrayList<String> permissionList = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();
        if (!PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO")) {
            permissionList.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
            permissions.add("android.permission.RECORD_AUDIO");
        }
        // Both lists grow together, so checking one size is enough.
        if (permissionList.size() > 0) {
            Utils.goPermission(this, permissionList, permissions);
            return false;
        }
        return true;
    }


    /**
     * Resets the button texts first, then stops the recorder so the wav file is complete before
     * uploadFile reads it. The loading dialog stays up until onText or an evaluation callback
     * dismisses it.
     */
    private void stopRecordAndUpload() {
        isEvaluating = false;
        binding.recordTv.setText("点击朗读");
        binding.tipTv.setText("点击朗读,助你掌握标准发音");
        // Must precede the upload; otherwise the file may still be written to while it is sent.
        RecordManager.getInstance().stopRecord();
        loadingDialog.showDialog();
        recordTrans.uploadFile(recordPath, "wav");
    }

    /**
     * Checks run in order: login, microphone permission, remaining read quota; each failure
     * redirects and returns before any recording state changes.
     */
    private void onRecordClick() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }
        if (!checkRecordPermission()) {
            return;
        }

        // With no quota left, the charge page opens instead of recording.
        if (!Utils.isCanReadWord()) {
            showError("指导次数已用完~");
            Utils.goChargeNoVip(this);
            return;
        }
        // isEvaluating is true between startRecording and stopRecordAndUpload, so the same button
        // starts and stops.
        if (isEvaluating) {
            stopRecordAndUpload();

        } else {
            startRecording();

        }
    }

    /**
     * Stops the user's recording playback and resets its icon without waiting for the completion
     * callback.
     */
    private void stopPlaying() {
        isPlaying = false;
        binding.playRecordIv.setImageResource(R.mipmap.record_black_4);
        AudioPlayer.release();
    }

    /**
     * Sets isRecording before starting, so the play button can stop the TTS audio; with no ttsUrl
     * yet, nothing plays.
     */
    private void playTranslatedAudio() {
        isRecording = true;
        playAudio(ttsUrl, binding.playIv);
    }

    /**
     * Bands: exactly 100 is perfect; any other score above 79 (80 to 99) is near perfect; 60 to 79
     * is correct; 59 and below needs improvement.
     */
    private void updateScore(int score) {
        if (score == 100){
            binding.statusTv.setText("发音完美");
        } else if (score > 79) {
            binding.statusTv.setText("接近完美");
        } else if (score > 59) {
            binding.statusTv.setText("发音正确");
        } else {
            binding.statusTv.setText("有待提高");
        }
        binding.progressTv.setProgress(score);
    }


    /**
     * Flags recording first so the next record tap routes to stopRecordAndUpload.
     */
    private void startRecording() {
        isEvaluating = true;
        binding.recordTv.setText("结束朗读");
        binding.tipTv.setText("点击结束朗读,评价发音");
        // Releases NetMediaManager playback before the recorder starts.
        NetMediaManager.release();
        // The file name is the current epoch time in whole seconds, e.g. N seconds gives "N.wav"
        // under the temp directory.
        recordPath = CommonConfig.getTmpPath2() + System.currentTimeMillis() / 1000 + ".wav";
        RecordManager.getInstance().startRecord(recordPath);
    }

    /**
     * Rolls word and wordType back to the last successful lookup. Before any success shownWord is
     * null, so the failed word stays.
     */
    private void restoreShownWord() {
        if (shownWord != null) {
            word = shownWord;
            wordType = word.contains(" ") ? 2 : 1;
        }
    }

    /**
     * The lookup always sends type "1", even for phrases; wordType is only sent by checkCollected.
     */
    private void fetchWordDict() {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("text", word);
        jsonMap.put("type", "1");
        String json = RequestParams.buildObjectJson("wordDict", jsonMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().wordDict(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {


            @Override
            public void onDefeat(String code, String message) {
                restoreShownWord();
                // Only a code containing "400" together with this exact message closes the screen;
                // any other refusal just shows its message.
                if (code.contains("400") && message.equals("单词输入错误，翻译失败")) {
                    showError("请输入正确的单词!");
                    finish();
                } else {
                    showError(message);
                }
            }

            @Override
            public void onFailure(String error) {
                restoreShownWord();
                showError("加载失败，请重试");
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Stops here when the screen is already closing, so no views or audio are touched.
                if (isFinishing()) {
                    return;
                }
                Data data = (Data) response.data;
                shownWord = word;
                ttsUrl = data.src_tts;
                translation = data.dst;
                String dict = data.dict;
                // The TTS audio plays automatically as soon as its url is known.
                playTranslatedAudio();
                // Shows trans when present, otherwise falls back to the dst translation.
                binding.paraphraseTv.setText(StringUtil.isEmpty(data.trans) ? data.dst : data.trans);
                phoneticText = "";
                if (!StringUtil.isEmpty(dict)) {
                    SpeakEvaInfo speakEvaInfo = new Gson().fromJson(dict, SpeakEvaInfo.class);
                    StringBuilder fullPhonetic = new StringBuilder();
                    // Prefers ph_new over ph_en for each symbol, and adds the slashes only when
                    // symbols exist. For example, two symbols give "/a b/". With an empty dict,
                    // phoneticText stays empty.
                    if (speakEvaInfo.word_result.simple_means.symbols.size() > 0) {
                        fullPhonetic.append("/");
                        for (int i = 0; i < speakEvaInfo.word_result.simple_means.symbols.size(); i++) {
                            if (i > 0) {
                                fullPhonetic.append(" ");
                            }
                            if (StringUtil.isEmpty(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_new)) {
                                fullPhonetic.append(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_en);

                            } else {
                                fullPhonetic.append(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_new);
                            }
                        }
                        fullPhonetic.append("/");
                    }
                    phoneticText = fullPhonetic.toString();
                }
                // Shows the dictionary phonetics, or clears the line when dict was empty or had no
                // symbols.
                binding.pronunciationTv.setText(phoneticText);
                binding.wordTv.setText(word);
                // Runs only after a successful lookup, so wordId and the collect flags always
                // refer to the word shown.
                checkCollected();
            }
        });
    }


    /**
     * Stops the TTS audio and resets the play icon.
     */
    private void stopRecordPlay() {
        isRecording = false;
        binding.playIv.setImageResource(R.mipmap.record_black_4);
        AudioPlayer.release();
    }


    /**
     * Utils.getEachPhonetic reports a tapped word with its index, and that index picks the word's
     * entry in phoneticList for the detail dialog.
     */
    private void bindPhoneticSpans(TextView textView, List<SpeakEvaInfo> phoneticList) {
        Utils.getEachPhonetic(textView, phoneticList, (word, index) -> {
            EvaluationDialog evaluationDialog = new EvaluationDialog(this);
            evaluationDialog.setWord(word);
            evaluationDialog.setEvaInfo(phoneticList.get(index));
            evaluationDialog.show();
        });
    }

    /**
     * Single words use the overall pronunciation score. Sentences use the integer average of the
     * per-word scores; for example 80, 75 and 90 give 245 / 3 = 81. Every score must parse as an
     * integer.
     */
    private int calcScore(Data data) {
        int score;
        if (wordType == 1) {
            score = Integer.parseInt(data.pronunciation);
        } else {
            int scoreTotal = 0;
            for (int i = 0; i < data.wordresponselist.size(); i++) {
                scoreTotal += Integer.parseInt(data.wordresponselist.get(i).pronunciation);
            }
            // An empty word list gives 0 instead of dividing by zero.
            score = data.wordresponselist.isEmpty() ? 0 : scoreTotal / data.wordresponselist.size();
        }
        return score;
    }

    /**
     * Login is required even though the toggle is only local until syncCollect runs.
     */
    private void onCollectClick() {
        if (!UserInfoStore.getInstance().isLoggedIn()) {
            Utils.goLogin(this);
            return;
        }
        if (checkNotEmpty(word, "请收藏正确的单词!")) {
            toggleCollect();
        }
    }

    /**
     * Shows the given tip and returns false when the string is empty.
     */
    private boolean checkNotEmpty(String targetString, String errorTip) {
        if (StringUtil.isEmpty(targetString)) {
            showError(errorTip);
            return false;
        }
        return true;
    }

    /**
     * Same request shape as evaluateSentence but sent to the word evaluation endpoint; a refusal
     * with code 200303 opens the charge page.
     */
    private void evaluateWord(String audioUrl) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("text", word);
        jsonMap.put("voiceurl", audioUrl);
        String json = RequestParams.buildObjectJson("wordEval", jsonMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().wordEval(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {


            @Override
            public void onSuccess(ResponseBean response) {
                Data data = (Data) response.data;
                loadingDialog.dismiss();
                showEvalResult(data);
            }


            @Override
            public void onDefeat(String code, String message) {
                loadingDialog.dismiss();
                // Compared by exact value; any other refusal code only dismisses the dialog.
                if (code.equals("200303")) {
                    Utils.goChargeNoVip(ReadActivity.this);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                showError("解析失败，请重试");
            }

        });
    }


    /**
     * Sends the current word with its wordType and records the server's collect state and word id.
     */
    private void checkCollected() {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("word", word);
        // Sent as the string "1" or "2".
        jsonMap.put("type", String.valueOf(wordType));
        String json = RequestParams.buildObjectJson("checkCollected", jsonMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().checkCollected(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                if (isFinishing()) {
                    return;
                }
                Data data = (Data) response.data;
                isCollected = data.iscollected;
                // Both flags start equal, so syncCollect sends nothing unless the user toggles.
                collected = isCollected;
                wordId = data.wordId;
                if (!isFinishing()) {
                    updateCollectIcon();
                }
            }

            @Override
            public void onDefeat(String code, String message) {
                showError(message);
                // Disables the collect button so no local toggle can be based on an unknown server
                // state.
                binding.collectIv.setEnabled(false);
            }

            @Override
            public void onFailure(String error) {
                showError(error);
                binding.collectIv.setEnabled(false);
            }

        });
    }

    /**
     * Releases both players, stops the recorder only if a recording is in progress, and then
     * writes back any pending collect change.
     */
    @Override
    protected void onDestroy() {
        AudioPlayer.release();
        NetMediaManager.release();
        if (isEvaluating) {
            RecordManager.getInstance().stopRecord();
        }
        // Runs before super.onDestroy so the last toggle for the current word is still sent when
        // the screen closes.
        syncCollect();
        super.onDestroy();
    }


}
