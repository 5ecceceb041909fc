/*
 * Runs a word-by-word study or review session for one plan: the screen loads the plan's words from
 * the server, steps through them with previous and next buttons, plays each word's pronunciation,
 * toggles it in the word book, and reports which words were studied. initView chooses startPlan or
 * reviewPlan from the status extra, and both fill wordList and studyMap before handing control to
 * showState, which every navigation step goes through. studyMap, loaded from and saved to
 * StudyWordCache, carries each word's studyStatus from "0" (loaded) to "1" (shown) to "2"
 * (submitted). submitStudy sends only "1" words up to maxStudiedWordNo, either when the end screen
 * appears or when the activity is destroyed. Audio is played from a cached voiceUrl or synthesized
 * through SpeechManager, and the prepared and synthesis callbacks check that the word is still
 * current before acting.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.StudyWordBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.SpeechManager;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudyWordActivity extends BaseActivity<StudyWordBinding> implements View.OnClickListener {
    /**
     * Words of the plan in server order; replaced wholesale by each startPlan or reviewPlan
     * response and indexed by currentIndex.
     */
    private List<Datas> wordList = new ArrayList<>();
    private Datas currentWord;//当前背诵的单词
    private int currentIndex;//正在背第几个单词
    /**
     * Compared with each word's wordNo, not with its index; showState only raises it, while the
     * load callbacks set it directly to the starting word's number.
     */
    private int maxStudiedWordNo;//已背到的最大单词序号
    private boolean isCollected;//当前单词是否收藏
    /**
     * One of "studying", "studyOver" or "studyError" after a load; empty until then, which makes
     * the previous and next buttons do nothing.
     */
    private String currentState;//当前状态
    /**
     * Id sent to WordBookManager when the word book button is tapped.
     */
    private String currentWordId;//当前背的单词是哪一个(学习的方式下用到)
    private String currentWordText;//当前单词的文本(学习的方式下用到)
    /**
     * Word whose audio is being prepared or played, null when idle; onPrepared compares it with
     * currentWord so audio for a word the user has left is not started.
     */
    private String playingWordId;
    /**
     * Intent extra parsed as the review start index, so it must be a decimal integer string when
     * reviewPlan succeeds.
     */
    private String studyNumToday;
    /**
     * Only "study" starts a fresh plan and any other value reviews; it becomes "review" after the
     * error screen's left button.
     */
    private String status; //背诵类型：复习和开始
    private String planId;
    /**
     * isPlaying is true only while the track is being prepared and isAudioStarted once start()
     * succeeded; either flag makes a play-button tap stop instead of play.
     */
    private boolean isPlaying;
    private boolean isAudioStarted;
    private MediaPlayer mediaPlayer;
    /**
     * Frame animation shown on playIv while audio is prepared or played; loaded once in initView.
     */
    private AnimationDrawable recordAnimation;
    /**
     * Word id to word with studyStatus "0", "1" or "2". initView replaces this instance with the
     * cached map, and navigation puts the shown word object back into it so its status change is
     * what submitStudy sees.
     */
    private HashMap<String, Datas> studyMap = new HashMap<>();

    /**
     * Puts the shown word back into studyMap before finishing so the submitStudy in onDestroy
     * counts it; e.g. leaving on word 7 with status "1" submits it along with earlier shown words.
     */
    private void saveAndFinish() {
        if (currentWord != null && !StringUtil.isEmpty(currentWord.id)) {
            studyMap.put(currentWord.id, currentWord);
        }
        finish();
    }

    /**
     * Gathers ids of words whose wordNo is at most maxStudiedWordNo and whose studyMap entry is
     * "1", flips them to "2" and posts them for planId. Example: maxStudiedWordNo 12 and words 10
     * to 14 with 10 to 12 at "1" sends three ids. Because sent words leave "1", a second call
     * sends nothing unless a failure reset them, and an empty selection returns before any cache
     * write or request.
     */
    private void submitStudy() {
        List<String> wordIds = new ArrayList<>();
        LogUtils.saveLogFile("submitStudy:  wordNo==" + maxStudiedWordNo);
        LogUtils.saveLogFile("submitStudy  size: " + wordList.size());
        // A wordNo that is not an integer throws inside this block; the catch ends the scan but
        // keeps the ids already flipped to "2", and those are still sent.
        try {
            LogUtils.saveLogFile("submitStudy  studyMap:  size==" + studyMap.size());
            for (String key : studyMap.keySet()) {
                LogUtils.saveLogFile("studyMap:  key==" + key + "  data==" + JsonUtil.toJsonString(studyMap.get(key)));
            }
            for (int i = 0; i < wordList.size(); i++) {
                LogUtils.saveLogFile("submitStudy  wordNo: " + wordList.get(i).wordNo);
                if (Integer.parseInt(wordList.get(i).wordNo) <= maxStudiedWordNo) {
                    Datas datas = studyMap.get(wordList.get(i).id);
                    LogUtils.saveLogFile("submitStudy  data: " + JsonUtil.toJsonString(datas));
                    // A missing entry or any status other than "1" is skipped, so unshown "0" and
                    // already sent "2" words are left out.
                    if (datas != null && "1".equals(datas.studyStatus)) {
                        wordIds.add(wordList.get(i).id);
                        datas.studyStatus = "2";
                        studyMap.put(wordList.get(i).id, datas);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.saveLogFile("submitStudy  Exception: " + e.getMessage());
        }

        LogUtils.saveLogFile("wordIds==" + wordIds.size());
        if (wordIds.size() == 0) {
            return;
        }
        LogUtils.saveLogFile("submitStudy:  planId==" + planId + "  wordIds==" + wordIds);

        // The "2" statuses are cached before the request, so a later screen skips these words
        // unless the request fails or is rejected and they are reset.
        StudyWordCache.getInstance().saveStudyWords(studyMap);

        HashMap<String, Object> map = new HashMap<>();
        map.put("planid", planId);
        map.put("wordids", wordIds);

        String json = RequestParams.buildObjectJson("submitStudy", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestStringBean(ApiClient.getInstance().submitStudy(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean object) {
                LogUtils.saveLogFile("submitStudy  onSuccess");
                // Listeners on the "refresh" tag get a refresh_study_plan item; the "2" statuses
                // stay cached.
                RxBus.get().post("refresh", new CouponItem("refresh_study_plan"));
            }

            @Override
            public void onFailure(String error) {
                // Transport failures take the same path as rejections, so both reset the words.
                onDefeat("", error);
            }

            @Override
            public void onDefeat(String code, String error) {
                // A failed request or a server rejection puts the words back to "0". They count
                // again only after showState shows them once more.
                for (String id : wordIds) {
                    Datas datas = studyMap.get(id);
                    datas.studyStatus = "0";
                    studyMap.put(id, datas);
                }
                StudyWordCache.getInstance().saveStudyWords(studyMap);
            }
        });
    }

    /**
     * Stops any earlier playback, marks the current word as playing and starts the animation while
     * NetMediaManager prepares path; nothing happens once the activity is finishing or has no
     * binding.
     */
    private void playVoice(String path) {
        stopPlayback();
        if (!isFinishing()) {
            if (binding != null) {
                playingWordId = currentWord.id;
                isPlaying = true;
                Utils.startRecordAnim(this, binding.playIv, recordAnimation);
                NetMediaManager.playTrack(path, "music", new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Preparation is over either way, so isPlaying is cleared before checking
                        // whether the user moved to another word or left, in which case the
                        // prepared audio is dropped.
                        isPlaying = false;
                        if (playingWordId == null || !playingWordId.equals(currentWord.id) || isFinishing()) {
                            stopPlayback();
                            return;
                        }
                        try {
                            // MediaPlayer.start() throws when the player is in an illegal state;
                            // the catch then resets the flags and animation.
                            mp.start();
                            isAudioStarted = true;
                        } catch (Exception e) {
                            stopPlayback();
                        }
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayback();
                    }
                }, new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        stopPlayback();
                        // Returning false tells MediaPlayer the error was not handled, which also
                        // leads it to call the completion listener.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Synthesizes currentWordText with the named voice through SpeechManager. wordId and word are
     * captured now so that a frame arriving after the user moved on is ignored, e.g. a reply for
     * "apple" after navigating to "banana" is dropped.
     */
    private void requestWordVoice() {
        String wordId = currentWord.id;
        String word = currentWord.word;
        stopPlayback();
        SpeechManager.getInstance().requestVoiceTranslate(currentWordText, "soft_en-US-JennyMultilingualNeural", 0, new WebSocketListener() {
            @Override
            public void onFrame(int code, String path, String text) {
                if (currentWord == null || !wordId.equals(currentWord.id) || !word.equals(currentWord.word)) {
                    return;
                }
                // Only code 0 caches the synthesized path on the word and persists it, so the next
                // tap plays voiceUrl without synthesizing again.
                // Only code 0 plays the audio; any other code shows an error.
                if (code == 0) {
                    currentWord.voiceUrl=path;
                    StudyWordCache.getInstance().saveStudyWords(studyMap);
                    playVoice(path);
                } else {
                    showError("音频合成异常!");
                }
            }
        });
    }


    /**
     * Loads the plan's review list and merges statuses from studyMap, so words already sent ("2")
     * or shown ("1") keep their state across screens. The session resumes at index studyNumToday:
     * "5" with 20 words starts on the sixth word, "20" or more with a non-empty list restarts at
     * the first word, and an empty list shows the error screen.
     */
    private void reviewPlan() {
        showLoading("请稍等");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", planId);

        String json = RequestParams.buildObjectJson("reviewPlan", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getInstance().reviewPlan(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (isFinishing()) return;
                // Replaces any earlier list, including the one shown before the error screen's
                // reload.
                wordList = (List<Datas>) bean.data;
                LogUtils.saveLogFile("reviewPlan:  size==" + wordList.size());
                for (int i = 0; i < wordList.size(); i++) {
                    LogUtils.saveLogFile("reviewPlan:  items==" + JsonUtil.toJsonString(wordList.get(i)));
                    // A cached entry with a status passes it to the fresh object but stays in
                    // studyMap itself until that word is navigated away from; an entry with an
                    // empty status and an unseen word both start at "0" with the fresh object put
                    // into studyMap.
                    if (studyMap != null && studyMap.get(wordList.get(i).id) != null) {
                        if (!StringUtil.isEmpty(studyMap.get(wordList.get(i).id).studyStatus)) {
                            wordList.get(i).studyStatus = studyMap.get(wordList.get(i).id).studyStatus;
                        } else {
                            wordList.get(i).studyStatus = "0";
                            studyMap.put(wordList.get(i).id, wordList.get(i));
                        }
                        LogUtils.saveLogFile("reviewPlan:  studyStatus==" + wordList.get(i).studyStatus);
                    } else {
                        wordList.get(i).studyStatus = "0";
                        studyMap.put(wordList.get(i).id, wordList.get(i));
                    }
                }

                currentIndex = Integer.parseInt(studyNumToday);
                dismissLoading();
                if (currentIndex < wordList.size()) {
                    // Starting maxStudiedWordNo at the resume word's number makes earlier cached
                    // "1" words eligible for submission too.
                    maxStudiedWordNo = Integer.parseInt(wordList.get(currentIndex).wordNo);
                    showState("studying");
                } else if (wordList.isEmpty()) {
                    showState("studyError");
                } else {
                    // An index past the end restarts at the first word and restores the study
                    // panel and button labels that the end screen replaces.
                    currentIndex = 0;
                    binding.studyCl.setVisibility(View.VISIBLE);
                    binding.overLl.setVisibility(View.GONE);
                    binding.leftTv.setText("上一个");
                    binding.rightTv.setText("下一个");
                    binding.playLl.setVisibility(View.VISIBLE);
                    showState("studying");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }

            @Override
            public void onDefeat(String code, String error) {
                // Only this code with one of the two finish messages switches to the over screen.
                // Every rejection dismisses the loading indicator.
                dismissLoading();
                if (code.equals("SL-200400")) {
                    if (error.equals("您已学完所有单词")) {
                        showState("studyOver");
                    } else if (error.equals("您已学完该字典的所有单词")) {
                        showState("studyOver");
                    }
                }
            }
        });
    }

    /**
     * Stops this screen's word audio on NetMediaManager's shared player while it prepares or plays,
     * then clears the state. The player is kept for the next play call.
     */
    private void stopVoice() {
        if (isPlaying || isAudioStarted) {
            NetMediaManager.stop();
        }
        stopPlayback();
    }

    /**
     * Resets this screen's playback state: releases the activity's own mediaPlayer if one is held,
     * ignoring player exceptions, stops the animation on a fixed frame unless the view is gone or
     * finishing, and clears both flags and playingWordId. It does not call NetMediaManager;
     * stopVoice does that.
     */
    private void stopPlayback() {
        isPlaying = false;

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }

        if (binding != null && !isFinishing()) {
            Utils.stopRecordAnim(this, binding.playIv, recordAnimation, R.mipmap.record_black_4);
        }
        isAudioStarted = false;
        playingWordId = null;
    }

    /**
     * Every word change and end screen goes through here. "studying" shows wordList[currentIndex],
     * marks an unseen word "1", raises maxStudiedWordNo and styles the word book button from the
     * word's collected flag. Both end states also mark and store the current word, then swap in
     * the over panel; only "studyOver" submits.
     */
    private void showState(String state) {
        currentState = state;
        String wordStr;
        if ("studying".equals(currentState)) {
            binding.joinTv.setVisibility(View.VISIBLE);
            currentWord = wordList.get(currentIndex);
            // Only "0" becomes "1"; a "2" word stays as it is, so revisiting it does not send it
            // again.
            if ("0".equals(currentWord.studyStatus)) {
                currentWord.studyStatus = "1";
            }
            wordStr = currentWordText = currentWord.word;
            binding.paraphrase.setText(wordStr);
            binding.pronounceTv.setText(currentWord.ukPronunciation);
            binding.paraphraseTv.setText(currentWord.explanation);
            // Example: going back from word 12 to word 10 leaves maxStudiedWordNo at 12, and
            // ConfigStore's "wordNo" is written only when the value grows.
            if (Integer.parseInt(currentWord.wordNo) > maxStudiedWordNo) {
                maxStudiedWordNo = Integer.parseInt(currentWord.wordNo);
                ConfigStore.saveInt("wordNo", maxStudiedWordNo);
            }
            isCollected = currentWord.collected;
            if (isCollected) {
                binding.joinTv.setBgColor(ContextCompat.getColor(this, R.color.white));
                binding.joinTv.setContentColor(ContextCompat.getColor(this, R.color.title_color));
                binding.joinTv.setText("取消生词本");
            } else {
                binding.joinTv.setStartColor(Color.parseColor("#2870FF"));
                binding.joinTv.setEndColor(Color.parseColor("#69CDFB"));
                binding.joinTv.setContentColor(ContextCompat.getColor(this, R.color.white));
                binding.joinTv.setText("加入生词本");
            }
            currentWordId = currentWord.id;
        } else if ("studyOver".equals(currentState) || "studyError".equals(currentState)) {
            // The last shown word is stored with its "1" status before submitStudy runs, so the
            // final word of the list is included.
            if (wordList != null && wordList.size() != 0) {
                currentWord = wordList.get(currentIndex);
                if ("0".equals(currentWord.studyStatus)) {
                    currentWord.studyStatus = "1";
                }
                currentWordId = currentWord.id;
                if (Integer.parseInt(currentWord.wordNo) > maxStudiedWordNo) {
                    maxStudiedWordNo = Integer.parseInt(currentWord.wordNo);
                    ConfigStore.saveInt("wordNo", maxStudiedWordNo);
                }
                LogUtils.saveLogFile("studyOver:  wordId==" + currentWordId + "   wordNo==" + maxStudiedWordNo);
                LogUtils.saveLogFile("studyOver:  wordStr==" + currentWordText + "   data==" + JsonUtil.GSON.toJson(currentWord));
                studyMap.put(currentWord.id, currentWord);
            }

            binding.playLl.setVisibility(View.INVISIBLE);
            binding.paraphrase.setText("--");
            binding.studyCl.setVisibility(View.GONE);
            binding.overLl.setVisibility(View.VISIBLE);
            binding.rightTv.setText("返回");
            binding.joinTv.setVisibility(View.GONE);
            if ("studyOver".equals(currentState)) {
                binding.leftTv.setText("再学一次");
                submitStudy();
            } else {
                binding.leftTv.setText("重新学习");
            }
        }
    }

    /**
     * Loads the plan's words for a fresh pass: every word is reset to "0" and the fresh objects
     * replace their studyMap entries, so previously sent words can be counted again. The session
     * starts on the first word, and an empty list shows the error screen.
     */
    private void startPlan() {
        showLoading("请稍等");

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", planId);

        String json = RequestParams.buildObjectJson("startPlan", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getInstance().startPlan(ApiUrls.getBaseUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (isFinishing()) return;
                wordList = (List<Datas>) bean.data;
                LogUtils.saveLogFile("startPlan:  size==" + wordList.size());
                for (int i = 0; i < wordList.size(); i++) {
                    LogUtils.saveLogFile("startPlan:  items==" + JsonUtil.toJsonString(wordList.get(i)));
                    wordList.get(i).studyStatus = "0";
                    studyMap.put(wordList.get(i).id, wordList.get(i));
                }
                currentIndex = 0;
                dismissLoading();
                if (currentIndex < wordList.size()) {
                    maxStudiedWordNo = Integer.parseInt(wordList.get(currentIndex).wordNo);
                    showState("studying");
                } else if (wordList.isEmpty()) {
                    showState("studyError");
                } else {
                    binding.studyCl.setVisibility(View.VISIBLE);
                    binding.overLl.setVisibility(View.GONE);
                    binding.leftTv.setText("上一个");
                    binding.rightTv.setText("下一个");
                    binding.playLl.setVisibility(View.VISIBLE);
                    showState("studying");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }

            @Override
            public void onDefeat(String code, String error) {
                // For this code both finish messages open the error screen, whose left button then
                // reloads the plan in review mode.
                if (code.equals("SL-200400")) {
                    dismissLoading();
                    if (error.equals("您已学完所有单词") || error.equals("您已学完该字典的所有单词")) {
                        currentState = "studyError";
                        showState("studyError");
                    }
                }
            }
        });
    }


    /**
     * Reads the three intent extras, wires clicks and takes studyMap from StudyWordCache before
     * loading, so the load callbacks can merge cached statuses; only status "study" calls
     * startPlan and any other value calls reviewPlan.
     */
    @Override
    protected void initView() {
        Utils.setStatusBar(this, binding.rootLl);

        status = getIntent().getStringExtra("status");
        planId = getIntent().getStringExtra("planId");
        studyNumToday = getIntent().getStringExtra("studyNumToday");

        binding.backIv.setOnClickListener(this);
        binding.joinTv.setOnClickListener(this);
        binding.leftTv.setOnClickListener(this);
        binding.rightTv.setOnClickListener(this);
        binding.playLl.setOnClickListener(this);

        LogUtils.saveLogFile("进入背诵页:  planId==" + planId + "  studyNumToday==" + studyNumToday);
        // Replaces the field's initial empty map; later saveStudyWords calls pass this map back to
        // the cache.
        studyMap = StudyWordCache.getInstance().getStudyWords();
        recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        LogUtils.saveLogFile("进入背诵页  studyMap:  size==" + studyMap.size());
        for (String key : studyMap.keySet()) {
            LogUtils.saveLogFile("进入背诵页  studyMap:  key==" + key + "  data==" + JsonUtil.toJsonString(studyMap.get(key)));
        }

        if (status.equals("study")) {
            startPlan();
        } else {
            reviewPlan();
        }
    }

    @Override
    protected View getLayoutView() {
        binding = StudyWordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Back behaves like the back icon: store the shown word, then finish so onDestroy submits.
     */
    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.m_back_iv) {
            saveAndFinish();

        } else if (i == R.id.m_join_tv) {
            // A second tap within 500 ms is dropped silently here, while the navigation buttons
            // show a message instead.
            if (Utils.isFastDoubleClick(500))
                return;

            // The button state flips only in the success callback; until then isCollected keeps
            // its old value.
            if (isCollected) {
                showLoading("请求中...");
                WordBookManager.getInstance().removeWordDetail(currentWordId, new WordBookManager.WordBookCallback() {
                    @Override
                    public void onWordDetailRemoved() {
                        dismissLoading();
                        isCollected = false;
                        currentWord.collected = false;
                        binding.joinTv.setStartColor(Color.parseColor("#2870FF"));
                        binding.joinTv.setEndColor(Color.parseColor("#69CDFB"));
                        binding.joinTv.setContentColor(ContextCompat.getColor(StudyWordActivity.this, R.color.white));
                        binding.joinTv.setText("加入生词本");
                    }


                });
            } else {
                showLoading("请求中...");
                WordBookManager.getInstance().addWordDetail(currentWordId, new WordBookManager.WordBookCallback() {
                    @Override
                    public void onWordDetailAdded() {
                        dismissLoading();
                        isCollected = true;
                        currentWord.collected = true;
                        binding.joinTv.setBgColor(ContextCompat.getColor(StudyWordActivity.this, R.color.white));
                        binding.joinTv.setContentColor(ContextCompat.getColor(StudyWordActivity.this, R.color.title_color));
                        binding.joinTv.setText("取消生词本");

                    }
                });
            }
        } else if (i == R.id.m_left_tv) {
            if (Utils.isFastDoubleClick(500)){
                showError("请好好学习，不要快速点击!");
                return;
            }
            // The shown word is stored before any state check, so even a tap that does nothing
            // else keeps its status.
            if (currentWord != null && !StringUtil.isEmpty(currentWord.id)) {
                studyMap.put(currentWord.id, currentWord);
            }

            stopVoice();
            if (StringUtil.isEmpty(currentState)) {
                return;
            }
            // The error screen's left button switches to review mode and reloads from the server,
            // resuming at studyNumToday.
            if ("studyError".equals(currentState)) {
                currentIndex = 0;
                binding.studyCl.setVisibility(View.VISIBLE);
                binding.overLl.setVisibility(View.GONE);
                binding.leftTv.setText("上一个");
                binding.rightTv.setText("下一个");
                binding.playLl.setVisibility(View.VISIBLE);
                status = "review";
                reviewPlan();
                return;
            }
            // Restarting reuses the loaded list; words already at "2" keep that status and are not
            // sent again.
            if ("studyOver".equals(currentState)) {//在结束时点击再学一次
                currentIndex = 0;
                binding.studyCl.setVisibility(View.VISIBLE);
                binding.overLl.setVisibility(View.GONE);
                binding.leftTv.setText("上一个");
                binding.rightTv.setText("下一个");
                binding.playLl.setVisibility(View.VISIBLE);
                showState("studying");
            } else {
                if (currentIndex == 0) {
                    showError("当前已是第一个单词");
                } else {
                    currentIndex--;
                    studyMap.put(currentWord.id, currentWord);
                    LogUtils.saveLogFile("上一个:  id==" + currentWord.id + "   data==" + JsonUtil.GSON.toJson(currentWord));
                    showState("studying");
                }
            }
        } else if (i == R.id.m_right_tv) {
            if (Utils.isFastDoubleClick(500)){
                showError("请好好学习，不要快速点击!");
                return;
            }
            if (currentWord != null && !StringUtil.isEmpty(currentWord.id)) {
                studyMap.put(currentWord.id, currentWord);
            }
            stopVoice();
            if (StringUtil.isEmpty(currentState)) {
                return;
            }
            // Finishing from an end screen leaves onDestroy to submit whatever is still at "1".
            if ("studyError".equals(currentState) || "studyOver".equals(currentState)) {//在结束时点击返回
                finish();
            } else {
                // Next on the last word opens the end screen, which submits; e.g. with 20 words
                // the tap at index 19 ends the session.
                if (currentIndex == wordList.size() - 1) {
                    LogUtils.saveLogFile("最后一个:  wordStr==" + currentWordText + "   data==" + JsonUtil.GSON.toJson(currentWord));
                    showState("studyOver");
                } else {
                    currentIndex++;
                    LogUtils.saveLogFile("下一个:  wordStr==" + currentWordText + "   data==" + JsonUtil.GSON.toJson(currentWord));
                    studyMap.put(currentWord.id, currentWord);
                    showState("studying");
                }
            }
        } else if (i == R.id.m_play_ll) {
            if (Utils.isFastDoubleClick(500))
                return;//防止连续点击
            if (currentWord == null) return;
            // A tap during preparation or playback stops it, so the button toggles.
            if (isPlaying || isAudioStarted) {
                stopVoice();
                return;
            }

            // A cached voiceUrl plays directly; otherwise requestWordVoice synthesizes the word
            // and caches the resulting path.
            if (!StringUtil.isEmpty(currentWord.voiceUrl)) {
                playVoice(currentWord.voiceUrl);
            }else {
                requestWordVoice();
            }
        }
    }

    /**
     * Submits once more on the way out, covering sessions left before the end screen; words
     * already at "2" are skipped, so reaching the end and then leaving sends them once unless the
     * first request failed.
     */
    @Override
    protected void onDestroy() {
        LogUtils.saveLogFile("onDestroy: **********");
        stopPlayback();
        submitStudy();
        super.onDestroy();
    }

    /**
     * Pausing only stops playback; progress stays in memory and is submitted in onDestroy.
     */
    @Override
    protected void onPause() {
        stopPlayback();
        super.onPause();

    }
}
