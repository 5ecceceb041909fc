/*
 * Runs a pronunciation-practice screen for the text passed in the intent extra "word". initView
 * picks word or sentence mode, looks up dictionary data (speech audio URL, translation, phonetic)
 * and, for logged-in users, asks the server whether the word is collected. The record button
 * toggles a WAV recording; stopping it uploads the file through AliRecordTrans, whose onResult
 * callback sends the returned voice URL to word or sentence evaluation, and showResult draws the
 * score and phoneme detail. Collect taps only change local flags, and onDestroy compares them with
 * the server state to add or delete the word.
 */
package com.dalvilia.aispoken.ui.activity.read;

import android.Manifest;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.TokenUtils;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.ApiRequestHelper;
import com.dalvilia.aispoken.api.RequestExecutor;
import com.dalvilia.aispoken.api.listener.ChatEventListener;
import com.dalvilia.aispoken.api.listener.ChatListenerDefaults;
import com.dalvilia.aispoken.api.listener.EachPhoneticCallback;
import com.dalvilia.aispoken.api.service.ResponseCallback;
import com.dalvilia.aispoken.api.service.ServiceHolder;
import com.dalvilia.aispoken.binding.ActivityReadBinding;
import com.dalvilia.aispoken.manager.AudioManager;
import com.dalvilia.aispoken.manager.AudioPlayerManager;
import com.dalvilia.aispoken.manager.AudioRecordManager;
import com.dalvilia.aispoken.manager.AudioRecorderManager;
import com.dalvilia.aispoken.manager.ReadCountManager;
import com.dalvilia.aispoken.manager.UsageQuotaManager;
import com.dalvilia.aispoken.manager.UserManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.PhoneticAdapter;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog;
import com.dalvilia.aispoken.ui.dialog.PhoneticDetailDialog;
import com.dalvilia.aispoken.utils.AliRecordTrans;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.oom.idealrecorder.IdealRecorder;
import u3007O88u3007u3007u3007.O0O00ooo;
import u3007O88u3007u3007u3007.Oo80O;

public class ReadActivity extends BaseActivity<ActivityReadBinding> implements View.OnClickListener {

    /**
     * Text under practice, read once from the intent; every request sends it as its "text" or
     * "word" value.
     */
    String word;
    String wordId;
    /**
     * 1 for a single word, 2 for a sentence; set in initView and used to pick the evaluation
     * endpoint and the layout in showResult.
     */
    int wordType;
    /**
     * wasCollected holds the server's answer from checkCollected, while isCollected follows the
     * user's taps; onDestroy acts only when the two differ. Both stay false if checkCollected
     * never succeeds.
     */
    boolean wasCollected;
    boolean isCollected;
    /**
     * True from the press that starts a recording until the press that stops it; onDestroy stops
     * the recorder if it is still true.
     */
    boolean isRecording;
    /**
     * Shown in phoneticText: lookupWord fills it from dictionary symbols, and showResult
     * overwrites it in sentence mode with coloured HTML.
     */
    String phonetic;
    String translation;
    String ttsUrl;
    /**
     * Set when a recording starts and reused both for the upload and for replaying the user's own
     * voice.
     */
    String recordPath;
    /**
     * isPlaying and isRecordPlaying mirror the pause icons of the two play buttons and are cleared
     * by the completion listener in playAudio or by a second tap.
     */
    boolean isPlaying;
    boolean isRecordPlaying;
    PhoneticAdapter phoneticAdapter;
    /**
     * Becomes false only on lookupWord's specific 400 error and then blocks recording; a later
     * successful lookup sets it back to true.
     */
    boolean wordValid = true;


    /**
     * Works out one score and renders the result panel; the score bands further down assume it
     * lies in 0 to 100.
     */
    private void showResult(Data bean) {
        int score;

        // Single word: the score is the word's own pronunciation value, and its phonemes go into a
        // two-column list.
        if (wordType == 1) {
            score = Integer.parseInt(bean.pronunciation);
            binding.phoneticText.setText(Html.fromHtml("/" + buildPhoneticHtml(bean.phoneticList) + "/"));
            binding.multiWordLayout.setVisibility(View.GONE);
            binding.singleWordLayout.setVisibility(View.VISIBLE);
            phoneticAdapter = new PhoneticAdapter(this);
            phoneticAdapter.setSpanCount(2);
            phoneticAdapter.setData(bean.phoneticList);
            binding.phoneticList.setAdapter(phoneticAdapter);
        } else {
            // Sentence: the score is the integer mean of each word's pronunciation value; for 90,
            // 85 and 70 it is 245 / 3 = 81, and an empty list gives 0 instead of dividing by zero.
            int scoreCount = 0;
            for (int i = 0; i < bean.wordResponseList.size(); i++) {
                scoreCount += Integer.parseInt(bean.wordResponseList.get(i).pronunciation);
            }
            score = bean.wordResponseList.size() > 0 ? scoreCount / bean.wordResponseList.size() : 0;

            binding.multiWordLayout.setVisibility(View.VISIBLE);
            binding.singleWordLayout.setVisibility(View.GONE);

            StringBuilder stringBuilder = new StringBuilder();
            if (bean.wordResponseList.size() > 0) {
                for (int i = 0; i < bean.wordResponseList.size(); i++) {
                    if (i > 0) {
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append(buildPhoneticHtml(bean.wordResponseList.get(i).phoneticList));
                }
            }
            // Each word's phoneme HTML is joined with single spaces, replacing the dictionary
            // phonetic kept by lookupWord.
            phonetic = stringBuilder.toString();
            binding.phoneticText.setText(Html.fromHtml("/" + phonetic + "/"));
            // Makes the words in wordText respond to taps on individual phonemes.
            showEachPhonetic(binding.wordText, bean.wordResponseList);
        }
        binding.resultLayout.setVisibility(View.VISIBLE);

        // Bands: exactly 100, then 80 to 99, then 60 to 79, then below 60; a score of 81 lands in
        // the second band.
        if (score == 100) {
            binding.scoreLabel.setText("发音完美");
        } else if (score > 79) {
            binding.scoreLabel.setText("接近完美");
        } else if (score > 59) {
            binding.scoreLabel.setText("发音正确");
        } else {
            binding.scoreLabel.setText("有待提高");
        }
        // The same score fills the similarity sentence and the progress bar.
        binding.similarityText.setText("你的发音与母语者有" + score + "%的相似度");
        binding.scoreProgress.setProgress(score);
    }

    /**
     * Hands the text view and word list to Utils.getEachPhonetic. On a tap, the callback first
     * calls this method again with the same arguments, so the text view is rebuilt with a new
     * callback, and then opens a detail dialog for infos.get(position).
     */
    private void showEachPhonetic(TextView textView, List<SpeakEvaInfo> infos) {
        Utils.getEachPhonetic(textView, infos, new EachPhoneticCallback() {
            @Override
            public void onPhonetic(String text, int position) {
                //展示每个音素详情
                showEachPhonetic(textView, infos);
                PhoneticDetailDialog detailDialog = new PhoneticDetailDialog(ReadActivity.this);
                detailDialog.setTitle(text);
                detailDialog.setData(infos.get(position));
                detailDialog.show();
            }
        });
    }

    /**
     * Starts playback once the player is prepared. The completion listener finds the button by
     * reference: recordPlayButton clears isRecordPlaying, and any other view clears isPlaying;
     * then it restores the play icon. A manual stop in onClick resets its own flag and icon.
     */
    private void playAudio(String url, ImageView imageView) {
        AudioRecorderManager.play(url, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (imageView == binding.recordPlayButton) {
                    isRecordPlaying = false;
                } else {
                    isPlaying = false;
                }
                imageView.setImageResource(R.mipmap.icon_play);
            }
        });
    }

    /**
     * Posts a "wordEval" JSON request with the text and the uploaded voice URL. The loading dialog
     * was shown when the upload started, so every callback dismisses it; both error paths show the
     * same retry toast.
     */
    private void evaluateWord(String voiceUrl) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("text", word);
        mapData.put("voiceUrl", voiceUrl);
        String mapRequest = ApiRequestHelper.buildRequest("wordEval", mapData);
        O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), mapRequest);
        RequestExecutor.enqueue(ServiceHolder.get().postWordEval(TokenUtils.getToken(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                loadingDialog.dismiss();
                showResult(data);
            }

            @Override
            public void onDefeat(String code, String reason) {
                loadingDialog.dismiss();
                showToast("解析失败，请重试");
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                showToast("解析失败，请重试");
            }
        });
    }

    /**
     * Same flow as evaluateWord but for "sentEval". The result still goes through showResult,
     * which branches on wordType rather than on which endpoint answered.
     */
    private void evaluateSentence(String voiceUrl) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("text", word);
        mapData.put("voiceUrl", voiceUrl);
        String mapRequest = ApiRequestHelper.buildRequest("sentEval", mapData);
        O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), mapRequest);
        RequestExecutor.enqueue(ServiceHolder.get().postSentEval(TokenUtils.getToken(), body),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        Data data = (Data) bean.data;
                        loadingDialog.dismiss();
                        showResult(data);
                    }

                    @Override
                    public void onDefeat(String code, String reason) {
                        loadingDialog.dismiss();
                        showToast("解析失败，请重试");
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingDialog.dismiss();
                        showToast("解析失败，请重试");
                    }
                });
    }


    /*查询单词
     *
     * */
    private void lookupWord() {
        // The dictionary request always sends type "1", whatever wordType is.
        HashMap<String, String> map = new HashMap<>();
        map.put("text", word);
        map.put("type", "1");
        String mapRequest = ApiRequestHelper.buildRequest("wordDict", map);
        O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), mapRequest);
        RequestExecutor.enqueue(ServiceHolder.get().postWordDict(TokenUtils.getToken(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                // ttsUrl and translation are kept for the play button and for addWord in
                // onDestroy; the pronunciation audio also starts at once without setting
                // isPlaying.
                ttsUrl = data.src_tts;
                translation = data.dst;
                String dict = data.dict;
                wordValid = true;
                playAudio(ttsUrl, binding.playButton);
                // The dict JSON's symbols are joined inside slashes, each using ph_new and falling
                // back to ph_en when that is empty; two symbols "a" and "b" give "/a b/". When
                // dict is empty, phonetic keeps its earlier value.
                if (!StringUtils.isEmpty(dict)) {
                    SpeakEvaInfo speakEvaInfo = new Gson().fromJson(dict, SpeakEvaInfo.class);
                    StringBuilder stringBuilder = new StringBuilder();
                    if (speakEvaInfo.word_result.simple_means.symbols.size() > 0) {
                        stringBuilder.append("/");
                        for (int i = 0; i < speakEvaInfo.word_result.simple_means.symbols.size(); i++) {
                            if (i > 0) {
                                stringBuilder.append(" ");
                            }
                            if (StringUtils.isEmpty(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_new))
                                stringBuilder.append(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_en);
                            else
                                stringBuilder.append(speakEvaInfo.word_result.simple_means.symbols.get(i).ph_new);

                        }
                        stringBuilder.append("/");
                    }
                    phonetic = stringBuilder.toString();
                }
                binding.phoneticText.setText(phonetic);
            }

            @Override
            public void onDefeat(String code, String reason) {
                // Only code "400" with this exact reason marks the word invalid; any other
                // rejection just shows the server's reason, and transport failures are ignored.
                if (code.equals("400") && reason.equals("单词输入错误，翻译失败")) {
                    showToast("请输入正确的单词!");
                    wordValid = false;
                } else {
                    showToast(reason);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Asks the server whether this word and type are already collected.
     */
    private void checkCollected() {
        HashMap<String, String> map = new HashMap<>();
        map.put("word", word);
        map.put("type", wordType + "");
        String mapRequest = ApiRequestHelper.buildRequest("checkCollected", map);
        O0O00ooo body = O0O00ooo.create(Oo80O.oo("application/json"), mapRequest);
        RequestExecutor.enqueue(ServiceHolder.get().postCheckCollected(TokenUtils.getToken(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                // Both flags start from the server value, so later taps are measured against it;
                // wordId is needed later by deleteWord.
                isCollected = wasCollected = data.isCollected;
                wordId = data.wordId;
                // The icon is not updated if the activity is already finishing when the reply
                // arrives.
                if (!isFinishing()) {
                    if (isCollected) {
                        binding.collectButton.setImageResource(R.mipmap.icon_collect);
                    } else {
                        binding.collectButton.setImageResource(R.mipmap.icon_uncollect);
                    }
                }
            }

            @Override
            public void onDefeat(String code, String reason) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    AliRecordTrans recordTrans;
    LoadingDialog loadingDialog;

    /**
     * Joins phonemes with spaces and wraps any phoneme scoring below 85 in a #FF6464 font tag;
     * phonemes "a" at 90 and "b" at 70 give "a <font color='#FF6464'>b </font>". Each score must
     * be an integer string, or Integer.parseInt throws.
     */
    public static String buildPhoneticHtml(List<SpeakEvaInfo> phoneticList) {
        StringBuilder phoneticBuilder = new StringBuilder();
        for (int i = 0; i < phoneticList.size(); i++) {
            if (i > 0) {
                phoneticBuilder.append(" ");
            }
            if (Integer.parseInt(phoneticList.get(i).score) < 85) {
                phoneticBuilder.append("<font color='#FF6464'>" + phoneticList.get(i).phonetic + " </font>");
            } else {
                phoneticBuilder.append(phoneticList.get(i).phonetic);
            }
        }
        return phoneticBuilder.toString();
    }

    UserInfo userInfo;

    @Override
    protected View createContentView() {
        binding = ActivityReadBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.toolbar.root.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.toolbar.root);
        binding.toolbar.titleText.setText("发音指导");
        binding.toolbar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // The mode test below relies on this extra being non-null.
        word = getIntent().getStringExtra("word");
        // 含空格按句子评测，否则按单词评测
        if (word.contains(" ")) {
            wordType = 2;
        } else {
            wordType = 1;
        }
        // The recorder library is initialised with this activity before any recording can start.
        IdealRecorder.getInstance().init(this);
        binding.wordText.setText(word);
        // userInfo.userid forms the SharedPreferences key for the remaining-trials count.
        userInfo = UserManager.getInstance().getUserInfo();

        // Only onResult has logic specific to this screen; every other socket event is passed to
        // ChatListenerDefaults.
        recordTrans = new AliRecordTrans(ReadActivity.this, new ChatEventListener() {
            @Override
            public void onOpen(WebSocketInfo port) {
                ChatListenerDefaults.onOpen(this, port);
            }

            // Called with the uploaded recording's URL. Evaluation is asynchronous, so
            // Utils.readWordNum() runs before its result arrives.
            @Override
            public void onResult(String voiceUrl) {
                if (wordType == 2) {
                    evaluateSentence(voiceUrl);
                } else {
                    evaluateWord(voiceUrl);
                }
                Utils.readWordNum();
                // The remaining count is re-read from the "readWordNum_" key, with
                // ReadCountManager's count as the default, and shown only when the label is
                // already visible.
                if (binding.remainingText.getVisibility() == View.VISIBLE) {
                    binding.remainingText.setText(Html.fromHtml("剩余试用次数：" +
                            "<font color='#3D7EFF'>" + SPUtils.get("readWordNum_" + userInfo.userid, ReadCountManager.getInstance().getRemainingCount()) + "</font>"));
                }

            }

            @Override
            public void onMessage(WebSocketInfo port) {
                ChatListenerDefaults.onMessage(this, port);
            }

            @Override
            public void onSpeak(View view, WebSocketInfo content) {
                ChatListenerDefaults.onSpeak(this, view, content);
            }

            @Override
            public void onClosing(int code, String reason, String voiceUrl) {
                ChatListenerDefaults.onClosing(this, code, reason, voiceUrl);
            }

            @Override
            public void onClosed(int code, String reason) {
                ChatListenerDefaults.onClosed(this, code, reason);
            }

            @Override
            public void onFailure() {
                ChatListenerDefaults.onFailure(this);
            }
        });

        // Shown when an upload starts and dismissed by the evaluation callbacks.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请稍等...");

        binding.toolbar.backButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.collectButton.setOnClickListener(this);
        binding.recordButton.setOnClickListener(this);
        binding.newWordButton.setOnClickListener(this);
        binding.retryButton.setOnClickListener(this);
        binding.recordPlayButton.setOnClickListener(this);
        // For logged-in users the collected state is checked, and the remaining-trials label
        // appears only when UsageQuotaManager reports no quota; logged-out users never see it.
        if (UserManager.getInstance().isLoggedIn()) {
            checkCollected();
            if (!UsageQuotaManager.getInstance().hasQuota()) {
                binding.remainingText.setVisibility(View.VISIBLE);
                binding.remainingText.setText(Html.fromHtml("剩余试用次数：" +
                        "<font color='#3D7EFF'>" + SPUtils.get("readWordNum_" + userInfo.userid, ReadCountManager.getInstance().getRemainingCount()) + "</font>"));
            } else {
                binding.remainingText.setVisibility(View.GONE);
            }

        } else {
            binding.remainingText.setVisibility(View.GONE);
        }
        // The dictionary lookup runs whether or not the user is logged in.
        lookupWord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            // Requires login and quota. The tap only flips isCollected and the icon; the server is
            // updated in onDestroy.
            case R.id.m_collect_iv:
                if (!UserManager.getInstance().isLoggedIn()) {
                    Utils.goLogin(ReadActivity.this);
                    return;
                }
                if (!UsageQuotaManager.getInstance().hasQuota()) {
                    Utils.goCharge(ReadActivity.this);
                    return;
                }
                if (isCollected) {
                    isCollected = false;
                    binding.collectButton.setImageResource(R.mipmap.icon_uncollect);
                } else {
                    isCollected = true;
                    binding.collectButton.setImageResource(R.mipmap.icon_collect);
                }
                break;
            case R.id.m_new_word_iv:
                finish();
                break;
            // Each play button toggles between starting playAudio and calling
            // AudioRecorderManager.stop(), with its own flag and icon.
            case R.id.m_play_iv:
                if (isPlaying) {
                    isPlaying = false;
                    binding.playButton.setImageResource(R.mipmap.icon_play);
                    AudioRecorderManager.stop();
                } else {
                    isPlaying = true;
                    binding.playButton.setImageResource(R.mipmap.icon_pause);
                    playAudio(ttsUrl, binding.playButton);
                }
                break;
            case R.id.m_play_record_iv:
                if (isRecordPlaying) {
                    isRecordPlaying = false;
                    binding.recordPlayButton.setImageResource(R.mipmap.icon_play);
                    AudioRecorderManager.stop();
                } else {
                    isRecordPlaying = true;
                    binding.recordPlayButton.setImageResource(R.mipmap.icon_pause);
                    playAudio(recordPath, binding.recordPlayButton);
                }
                break;
            // Checks run in order: login, microphone permission, usage allowance, word validity.
            // They run on the stopping press too, not only the starting one.
            case R.id.m_record_iv:

                if (!UserManager.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    return;
                }
                ArrayList<String> array = new ArrayList<>();
                ArrayList<String> arrayPermission = new ArrayList<>();

                // Each rationale text is added at the same index as its permission name, since
                // Utils.goPermission receives the two lists together.
                if (!PermissionUtils.checkPermission(ReadActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    array.add("录音权限用于使用麦克风记录声音,以便进行发音比较学习");
                    arrayPermission.add(Manifest.permission.RECORD_AUDIO);
                }

                if (array.size() > 0) {
                    Utils.goPermission(ReadActivity.this, array, arrayPermission);
                    return;
                }
                //1体验次数已用完
                boolean b = Utils.isCanReadWord();
                if (!b) {
                    showToast("指导次数已用完~");
                    Utils.goCharge(this);
                    return;
                }

                if (!wordValid) {
                    showToast("请输入正确的单词!");
                    return;
                }
                // Stopping resets the button, closes the recording and uploads it as WAV behind
                // the loading dialog; the result comes back through recordTrans's onResult.
                if (isRecording) {
                    isRecording = false;
                    binding.recordButton.setImageResource(R.mipmap.icon_record);
                    binding.recordHint.setText("点击麦克风 开始朗读");
                    AudioRecordManager.getInstance().stopRecord();
                    loadingDialog.showLoading();
                    recordTrans.uploadFile(recordPath, "wav");
                } else {
                    isRecording = true;
                    Glide.with(this).O88()
                            .〇〇0〇Oo8(R.mipmap.ic_recording)
                            .into(binding.recordButton);
                    binding.recordHint.setText("点击波纹 结束朗读");
                    // Audio focus is requested before the recorder opens the new file.
                    AudioManager.requestFocus();
                    // The file sits in the temporary directory and is named by the current epoch
                    // time in whole seconds.
                    recordPath = CommonConfig.getTmpPath2() + (System.currentTimeMillis() / 1000) + ".wav";
                    AudioRecordManager.getInstance().startRecord(recordPath);
                }
                break;
            // Retry only hides the result panel; the next record press starts a fresh recording.
            case R.id.m_retry_iv:
                binding.resultLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes is stopped here.
        if (isRecording) {
            isRecording = false;
            AudioRecordManager.getInstance().stopRecord();
        }
        // 退出时同步收藏状态
        if (wasCollected && !isCollected) {
            AudioPlayerManager.reset();
            AudioPlayerManager.deleteWord(wordId, null);
        }
        if (!wasCollected && isCollected) {
            AudioPlayerManager.reset();
            AudioPlayerManager.addWord(word, translation, ttsUrl, null);
        }
        super.onDestroy();
    }
}
