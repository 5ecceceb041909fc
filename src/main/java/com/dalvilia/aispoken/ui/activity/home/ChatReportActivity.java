/*
 * Shows the evaluation report for one conversation, named by the "requestId" intent extra. A
 * successful sentence request starts the score-summary request, then turns each sentence into a
 * WebSocketInfo row, parsing the stored evaluation JSON of non-assistant rows into grammar and
 * pronunciation results. The loading indicator closes in the summary callbacks or on a failed
 * sentence request. Tapping a voice icon stops the running icon animation, animates the tapped
 * icon and plays its audio through NetMediaManager. This activity is that player's listener, and
 * playingImageView and playingAnim carry the playing icon between callbacks.
 */
package com.dalvilia.aispoken.ui.activity.home;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ChatReportBinding;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.ChatRecordAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ChatReportActivity extends BaseActivity<ChatReportBinding> implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private ChatRecordAdapter reportAdapter;
    private List<Datas> sentenceDatas;
    /**
     * Kept so onDestroy can cancel the sentence request.
     */
    Call<ResponseBean<List<Datas>>> sentenceCall;
    private String requestId;
    /**
     * One drawable per role: black for "assistant" rows, white for all others.
     */
    private AnimationDrawable blackAnim, whiteAnim;
    /**
     * The icon and animation now playing; set on a tap and cleared in onCompletion.
     */
    private ImageView playingImageView;
    private AnimationDrawable playingAnim;
    private ImageView clickedImageView;
    /**
     * Summary score text, as shown in scoreTv.
     */
    private String scoreSummary;
    private List<WebSocketInfo> messages;

    @Override
    protected void initView() {

        binding.includedLayout.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.includedLayout.statusBar);
        binding.includedLayout.titleTv.setText("评估报告");
        binding.includedLayout.titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        requestId = getIntent().getStringExtra("requestId");

        blackAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);
        whiteAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_white);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        reportAdapter = new ChatRecordAdapter(this);

        reportAdapter.setCallback(new WebSocketListener() {
            @Override
            public void onMessageBound(View view, WebSocketInfo info, String tag) {
                // Each role shares a single drawable across all rows. So the previous icon is
                // stopped first and reset to its last frame, black for assistant and white
                // otherwise, before the new one starts.
                if (playingImageView != null && playingAnim != null) {
                    int icon = "assistant".equals(playingImageView.getTag()) ? R.mipmap.record_black_4 : R.mipmap.record_white_4;
                    Utils.stopRecordAnim(ChatReportActivity.this, playingImageView, playingAnim, icon);
                }
                clickedImageView = (ImageView) view;
                // The role tag is stored on the view so onCompletion can later choose the matching
                // resting icon.
                clickedImageView.setTag(tag);
                AnimationDrawable animationDrawable;
                if (tag.equals("assistant")) {
                    animationDrawable = blackAnim;
                } else {
                    animationDrawable = whiteAnim;
                }
                Utils.startRecordAnim(ChatReportActivity.this, clickedImageView, animationDrawable);

                playingImageView = clickedImageView;
                playingAnim = animationDrawable;

                playVoice(info.voiceUrl);
            }
        });
        binding.recyclerView.setAdapter(reportAdapter);
        binding.includedLayout.backIv.setOnClickListener(this);
        binding.mSureTv.setOnClickListener(this);
        Utils.showLoading(ChatReportActivity.this, "测评中...");
        loadSentences();

    }

    //播放音频
    private void playVoice(String url) {
        // On a MediaPlayer, an error listener that returns false causes the OnCompletionListener
        // to be called, and here that listener resets the icon.
        NetMediaManager.playTrack(url, "music", this, this, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError("文件失效，无法播放!");
                return false;
            }
        });
    }

    @Override
    protected View getLayoutView() {
        binding = ChatReportBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void loadSentences() {
        HashMap<String, Object> params = new HashMap<>();
        // The server expects the lowercase key "requestid".
        params.put("requestid", requestId);
        String json = RequestParams.buildObjectJson("getSentenceList", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        sentenceCall = ApiClient.getService().getSentenceList(ApiUrls.getApiUrl(), requestBody);
        HttpRequestUtil.requestDatas(sentenceCall, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                sentenceDatas = (List<Datas>) bean.data;
                messages = new ArrayList<>();
                Gson gson = new Gson();
                // The summary is requested only after the sentences arrive, and on this path its
                // callbacks close the loading indicator.
                loadScoreSummary();
                for (int i = 0; i < sentenceDatas.size(); i++) {
                    WebSocketInfo info = new WebSocketInfo();
                    // roleType must be non-null here, since equals is called on it; assistant rows
                    // keep only text, translation and audio URL.
                    if (sentenceDatas.get(i).roleType.equals("assistant")) {//AI的内容不用评测
                        info.message = sentenceDatas.get(i).sentWords;
                        info.trans = sentenceDatas.get(i).translator;
                        info.voiceUrl = sentenceDatas.get(i).voiceUrl;
                        info.role = sentenceDatas.get(i).roleType;
                        info.requestId = requestId;
                        info.isLoading = false;
                    } else {
                        info.requestId = requestId;
                        info.message = sentenceDatas.get(i).sentWords;
                        info.trans = sentenceDatas.get(i).translator;
                        info.role = sentenceDatas.get(i).roleType;
                        info.stJson = sentenceDatas.get(i).stJson;
                        info.voiceUrl = sentenceDatas.get(i).voiceUrl;
                        info.standardUrl = "";
                        info.isLoading = false;

                        // isSpeak "2" marks a user row with no evaluation JSON, and "1" a row that
                        // was scored.
                        if (StringUtil.isEmpty(info.stJson)) {
                            info.isSpeak = "2";
                        } else {
                            info.grammarStatus = "ok";
                            info.isSpeak = "1";
                            // The parsed JSON holds result.sentences, each with a sentence, a
                            // grammar.corrected text and a details list, plus an overall
                            // result.pronunciation.
                            Data data = gson.fromJson(info.stJson, Data.class);
                            StringBuilder builder = new StringBuilder();
                            StringBuilder rightBuilder = new StringBuilder();
                            for (int j = 0; j < data.result.sentences.size(); j++) {
                                builder.append(data.result.sentences.get(j).sentence + " ");
                                if (!StringUtil.isEmpty(data.result.sentences.get(j).grammar.corrected)) {//语法错误
                                    info.grammarStatus = "error";
                                    rightBuilder.append(data.result.sentences.get(j).grammar.corrected + " ");
                                } else {
                                    rightBuilder.append(data.result.sentences.get(j).sentence + " ");
                                }
                            }
                            if (info.grammarStatus.equals("ok")) {
                                info.grammarRight = "";
                            } else {
                                info.grammarRight = rightBuilder.toString();
                            }
                            info.message = builder.toString();

                            info.phonicList = new ArrayList<>();
                            for (int k = 0; k < data.result.sentences.size(); k++) {
                                info.phonicList.addAll(data.result.sentences.get(k).details);
                            }
                            //口语评分
                            int sum = 0;
                            // Pronunciation is the integer mean of every detail's score, and each
                            // score must parse as an int. For example, 80, 91 and 75 sum to 246
                            // and give "82". Without details, the overall result.pronunciation
                            // string is used as it is.
                            for (int m = 0; m < info.phonicList.size(); m++) {
                                sum += Integer.parseInt(info.phonicList.get(m).pronunciation);
                            }
                            if (info.phonicList.size() > 0) {
                                int score = sum / info.phonicList.size();
                                info.pronunciation = score + "";
                            } else {
                                info.pronunciation = data.result.pronunciation;
                            }
                        }
                    }
                    messages.add(info);
                }
                // With no sentences the score block is hidden, but the empty list is still given
                // to the adapter.
                if (messages.size() == 0) {
                    binding.reportLayout.setVisibility(View.GONE);
                }
                reportAdapter.setRecords(messages);
                reportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDefeat(String errorCode, String msg) {
                Utils.dissmissLoading();
                showError(msg);
            }

            @Override
            public void onFailure(String message) {
                Utils.dissmissLoading();
                showError(message);
            }
        });

    }

    private void loadScoreSummary() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestid", requestId);
        String json = RequestParams.buildObjectJson("getScoreSummary", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The reply is cast to a single Data that holds sumscore, sentencenum and wordnum.
        HttpRequestUtil.requestDataStrict(ApiClient.getService().getScoreSummary(ApiUrls.getApiUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                scoreSummary = StringUtil.toStr(data.sumscore);

                // scoreSummary is stored even while the screen is closing, but the views are
                // touched only when it is not finishing. The loading indicator is closed in every
                // outcome.
                if (!isFinishing()) {
                    binding.sentenceNumTv.setText(StringUtil.toStr(data.sentencenum));
                    binding.wordNumTv.setText(StringUtil.toStr(data.wordnum));
                    binding.scoreTv.setText(scoreSummary);
                }
                Utils.dissmissLoading();
            }

            @Override
            public void onDefeat(String errorCode, String msg) {
                Utils.dissmissLoading();
            }

            @Override
            public void onFailure(String message) {
                Utils.dissmissLoading();
            }
        });
    }

    //监听
    @Override
    public void onClick(View v) {
        // Both the title bar's back icon and the confirm button just close the screen.
        int id = v.getId();
        if (id == R.id.m_back_iv || id == R.id.m_sure_tv) {
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released before the icon is reset. Clearing the two fields stops a later
        // tap from trying to stop this icon again.
        NetMediaManager.release();
        if (playingImageView != null && playingAnim != null) {
            int icon;
            if ("assistant".equals(playingImageView.getTag())) {
                icon = R.mipmap.record_black_4;
            } else {
                icon = R.mipmap.record_white_4;
            }
            Utils.stopRecordAnim(ChatReportActivity.this, playingImageView, playingAnim, icon);
            playingImageView = null;
            playingAnim = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels a sentence request that is still pending.
        super.onDestroy();
        NetMediaManager.release();
        if (sentenceCall != null)
            sentenceCall.cancel();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
