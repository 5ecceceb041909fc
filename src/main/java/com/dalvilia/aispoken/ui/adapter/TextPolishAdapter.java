/*
 * Shows polished answer sentences in a RecyclerView, each with its translation, a play button and
 * a collect button. Binding a row lazily starts two network requests per distinct answer text. One
 * is audio synthesis, whose URL enables collecting and is copied to every row with the same text;
 * the other is a collected-status check that yields a word id. Playback goes through the shared
 * AudioController singleton using tags built from tagPrefix and the row position, and the adapter
 * reacts only to its own tags to track playingPosition. Collect and uncollect update the row at
 * once and then sync the word book through WordBookManager.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.AppConfig;
import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.TextPolishItem;
import com.dalvilia.aispoken.utils.AudioController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import log.util.core.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TextPolishAdapter extends RecyclerView.Adapter<TextPolishAdapter.PolishViewHolder>
        implements AudioController.AudioStateListener,MessageCallback {

    private Context context;

    private List<TextPolishItem> items;
    private String author;
    /**
     * Row whose audio is playing, or -1 for none; only this row shows the pause icon.
     */
    private int playingPosition = -1;
    /**
     * Answer texts whose audio synthesis has been requested, keyed by text so that duplicate
     * answers share one request. Only release removes entries, so binding does not request a text
     * again after all its retries failed.
     */
    private final Set<String> pendingAnswers = new HashSet<>();
    /**
     * Prefix of this adapter's playback tags; adapters sharing the AudioController need distinct
     * prefixes to ignore each other's events.
     */
    private final String tagPrefix;
    /**
     * Answer texts whose collected status has already been queried, deduplicated by text like
     * pendingAnswers.
     */
    private final Set<String> collectCheckedAnswers = new HashSet<>();


    public TextPolishAdapter(Context context, List<TextPolishItem> items) {
        this (context, items, "default");

    }

    /**
     * A null list becomes an empty list and a null prefix becomes "default". After registering
     * here, controller callbacks keep arriving until release unregisters the adapter.
     */
    public TextPolishAdapter(Context context, List<TextPolishItem> items, String tagPrefix) {
        this.context = context;
        this.items =  items != null? items : new ArrayList<>();
        this.tagPrefix = tagPrefix != null ? tagPrefix : "default";
        AudioController.getInstance().registerListener(this);
    }

    @Override
    @NonNull
    public PolishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_polish, parent, false);
        return new PolishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PolishViewHolder holder, int position) {
        TextPolishItem item = items.get(position);
        bindData(holder, item, position);
        bindClicks(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * 释放所有资源
     */

    public void release() {
        AudioController.getInstance().unregisterListener(this);
        pendingAnswers.clear();
        collectCheckedAnswers.clear();
    }

    private void bindData(@NonNull PolishViewHolder holder, TextPolishItem item, int position) {
        if (item == null) return;

        holder.answerText.setText(item.answer);
        holder.translationText.setText(item.translation);
        setCollectIcon(holder.collectIcon, item.iscollected);
        // The icon is derived from playingPosition on each bind, so notifyItemChanged on a row is
        // enough to switch it between play and pause.
        boolean isCurrentlyPlaying = position == playingPosition;
        setPlayIcon(holder.playIcon, isCurrentlyPlaying);

        // 请求语音资源
        if (!item.isVoiceLoaded && !pendingAnswers.contains(item.answer)) {
            // Only rows that get bound trigger synthesis. The text is added to the set right after
            // the request starts, so rebinding before the reply arrives sends no duplicate.
            requestVoice(item.answer, position);
            pendingAnswers.add(item.answer);
        }

        // 检查收藏状态
        if (!item.isCollectStatusChecked && !collectCheckedAnswers.contains(item.answer)) {
            checkCollected(item.answer, position);
            collectCheckedAnswers.add(item.answer);
        }

        // Collecting needs the audio URL, so the collect button stays disabled until synthesis for
        // this row has succeeded.
        holder.collectIcon.setEnabled(item.isVoiceLoaded);
    }

    private void bindClicks(@NonNull PolishViewHolder holder, int position, TextPolishItem item) {
        // The listeners capture the position from bind time; notifyItemChanged rebinds the row,
        // which installs fresh listeners.
        holder.collectIcon.setOnClickListener(v -> onCollectClicked(position, v));
        holder.playIcon.setOnClickListener(v -> onPlayClicked(position, item, v));
    }

    /* ---------- 事件处理方法 ---------- */

    private void onCollectClicked(int position, View view) {
        toggleCollect(position);
    }

    private void onPlayClicked(int position, TextPolishItem item, View view) {
        togglePlay(position, item);
    }
    /**
     * 更新指定位置的Item
     */
    private void refreshItem(int position) {
        // Out-of-range positions are ignored instead of being passed to notifyItemChanged.
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /* ---------- 业务逻辑方法 ---------- */
    private void toggleCollect(int position) {
        // Expects a valid position with a non-null item. The collected flag flips before any
        // server call returns.
        TextPolishItem item = items.get(position);
        if (item.iscollected) {
            uncollectItem(position, item);
        } else {
            collectItem(position, item);
        }
    }

    private void togglePlay(int position, TextPolishItem item) {
        // Rows without a synthesized URL ignore the play button.
        if (item == null || item.voiceUrl == null || item.voiceUrl.isEmpty()) return;

        // With prefix "default" and position 3 the tag is "default_adapter_3", which
        // highlightPlaying parses back to 3.
        String tag = tagPrefix + "_adapter_" + position;
        // Tapping the playing row stops it; tapping any other row replaces the current playback.
        if (position == playingPosition) {
            stopPlayback();
        } else {
            startPlayback(position, item, tag);
        }
    }
    private void startPlayback(int position, TextPolishItem item, String tag) {
        // Any current clip is stopped first so that only one plays. playingPosition is set before
        // the refresh so the rebind shows the pause icon; only the new row is refreshed here.
        AudioController.getInstance().stop();
        playingPosition = position;

        refreshItem(position);

        Logger.d("播放音频：" + item.voiceUrl);
        AudioController.getInstance().play(item.voiceUrl, tag);
    }
    private void stopPlayback() {
        Logger.d("停止播放音频");
        AudioController.getInstance().stop();
        clearPlayingState();
    }

    private void clearPlayingState() {
        // The old index is saved before the reset so the row that showed the pause icon is redrawn
        // with the play icon.
        int lastPos = playingPosition;
        playingPosition = -1;
        if (lastPos >= 0 && lastPos < items.size()) {
            notifyItemChanged(lastPos);
        }
    }

    /* ---------- 音频相关方法 ---------- */


    private void onVoiceResolved(int position, String audioUrl) {
        // Runs on the synthesis reply for the row that sent the request. Requests are deduplicated
        // by text, so other rows with the same answer get no reply of their own. The URL is
        // therefore copied to each such row still lacking audio: if rows 1 and 4 hold the same
        // sentence, row 1's reply makes both playable.
        if (position < 0 || position >= items.size()) return;

        TextPolishItem item = items.get(position);
        item.voiceUrl = audioUrl;
        item.isVoiceLoaded = true;
        notifyItemChanged(position);
        for (int i = 0; i < items.size(); i++) {
            TextPolishItem other = items.get(i);
            if (i != position && other != null && !other.isVoiceLoaded
                    && item.answer != null && item.answer.equals(other.answer)) {
                other.voiceUrl = audioUrl;
                other.isVoiceLoaded = true;
                notifyItemChanged(i);
            }
        }

        // Uses the same guard as bindData, so the status query is sent only if none has been sent
        // for this text.
        if (!item.isCollectStatusChecked && !collectCheckedAnswers.contains(item.answer)) {
            checkCollected(item.answer, position);
            collectCheckedAnswers.add(item.answer);
        }
    }




    /* ---------- 状态管理 ---------- */
    private void onWordIdResolved(int position, String wordid) {
        // Only the row that sent the query is updated. The word id is stored even when empty, and
        // a null or empty id leaves iscollected as it was.
        if (position < 0 || position >= items.size()) return;

        TextPolishItem item = items.get(position);
        item.wordid = wordid;
        // Any successful response marks the status checked. A non-empty wordid marks the item
        // collected.
        item.isCollectStatusChecked = true;
        if (wordid != null && !wordid.isEmpty()) {
            item.iscollected = true;
        }
        notifyItemChanged(position);
    }

    /* ---------- UI 更新方法 ---------- */
    private void setCollectIcon(ImageView iv, boolean isCollected) {
        iv.setImageResource(isCollected ? R.mipmap.icon_collect : R.mipmap.icon_uncollect);
    }

    private void setPlayIcon(ImageView iv, boolean isPlaying) {
        iv.setImageResource(isPlaying ? R.mipmap.icon_pause : R.mipmap.icon_play);
    }
    /* ---------- 网络请求方法 ---------- */

    private void requestVoice(String answer, int position) {
        // The budget of 3 retries means one text can cost up to four synthesis requests.
        fetchAudio(answer, position, 3); // Retry up to 3 times
    }

    /**
     * Asks the server whether this text is already in the word book and passes the reply's wordid
     * to onWordIdResolved. Errors are only logged, so the item stays unchecked while
     * collectCheckedAnswers stops the query from repeating.
     */
    private void checkCollected(String answer, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("word", answer);
        params.put("type", "2");
        String json = RequestParams.buildObjectJson("checkCollected", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        HttpRequestUtil.requestDataStrict(
                ApiClient.getInstance().checkCollected(AppConfig.ApiUrls.getUrl(), requestBody),
                new ResponseCallback() {
                    @Override
                    public void onDefeat(String code, String message) {
                        Logger.e("检查收藏状态错误 [" + code + "]: " + message);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.e("检查收藏状态失败: " + error);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // response.data must be a Data instance. The position captured when the
                        // request was sent is used.
                        Data data = (Data) response.data;
                        onWordIdResolved(position, data.wordid);
                    }
                }
        );
    }

    /**
     * A server error (onDefeat) or a transport failure (onFailure) makes the method call itself
     * with one retry fewer. Starting from 3, the fourth failure finds 0, so the error is logged
     * and the user is shown a message. author is read whenever a request is built, so it is null
     * if setAuthor was never called.
     */
    private void fetchAudio(String answer, int position, int retryCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", answer);
        params.put("author", author);
        String json = RequestParams.buildObjectJson("audioSynthesis", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(
                ApiClient.getInstance().postJson(AppConfig.ApiUrls.getUrl(),  requestBody),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        Data data = (Data) response.data;
                        onVoiceResolved(position, data.audiourl);
                    }

                    @Override
                    public void onDefeat(String code, String message) {
                        if (retryCount > 0) {
                            fetchAudio(answer, position, retryCount - 1);
                        } else {
                            Logger.e("获取音频错误 [" + code + "]: " + message);
                            showError("音频资源获取失败");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (retryCount > 0) {
                            fetchAudio(answer, position, retryCount - 1);
                        } else {
                            Logger.e("获取音频失败: " + error);
                            showError("音频资源获取失败");
                        }
                    }
                }
        );
    }

    /* ---------- 数据操作方法 ---------- */
    private void collectItem(int position, TextPolishItem item) {
        // If no audio is loaded and none is pending, collecting starts a synthesis request and
        // asks the user to try again instead of saving a word without sound. When a request is
        // already pending the condition is false, and collecting goes on with whatever voiceUrl
        // holds.
        if ((!item.isVoiceLoaded || item.voiceUrl == null || item.voiceUrl.isEmpty())
                && !pendingAnswers.contains(item.answer)) {
            requestVoice(item.answer, position);
            pendingAnswers.add(item.answer);
            showError("正在加载音频资源，请稍后再试");
            return;
        }

        // The icon updates before the server confirms, and the add call receives an empty URL when
        // voiceUrl is null.
        item.iscollected = true;
        refreshItem(position);

        WordBookManager.getInstance().addWordBook(
                item.answer,
                item.translation,
                item.voiceUrl != null ? item.voiceUrl : "",
                new WordBookManager.WordBookCallback() {

                    @Override
                    public void onWordBookAdded(String wordId) {
                        item.wordid = wordId;
                        if (!item.iscollected) {
                            WordBookManager.getInstance().removeWordById(wordId, null);
                        }
                    }
                }
        );
    }

    private void uncollectItem(int position, TextPolishItem item) {
        // While wordid is still null, as during an add in flight, no remove is sent here; the add
        // callback removes the entry once its id arrives.
        item.iscollected = false;
        refreshItem(position);

        if (item.wordid != null) {
            WordBookManager.getInstance().removeWordById(item.wordid, null);
        }
    }
    public static class PolishViewHolder extends RecyclerView.ViewHolder {
        TextView answerText;
        TextView translationText;
        ImageView collectIcon;
        ImageView playIcon;

        public PolishViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.m_answer_tv);
            translationText = itemView.findViewById(R.id.m_translation_tv);
            collectIcon = itemView.findViewById(R.id.m_collect_iv);
            playIcon = itemView.findViewById(R.id.m_play_iv);
        }
    }

    @Override
    public void onPlayStarted(String tag) {
        runIfOwnTag(tag, () -> highlightPlaying(tag));
    }

    @Override
    public void onPlayStopped(String tag) {
        // Stopping or completing any clip with this adapter's prefix clears the highlight,
        // whatever row the tag names.
        runIfOwnTag(tag, this::clearPlayingState);
    }

    @Override
    public void onPlayCompleted(String tag) {
        runIfOwnTag(tag, this::clearPlayingState);
    }
    /**
     * Acts only on tags that start with this adapter's prefix plus "_adapter_", so events from
     * other prefixes on the shared controller are ignored.
     */
    private void runIfOwnTag(String tag, Runnable action) {
        if (tag.startsWith(tagPrefix + "_adapter_")) {
            action.run();
        }
    }

    /**
     * Recovers the row from the tag's suffix, so "default_adapter_3" gives 3. A suffix that is not
     * an integer is logged and ignored, and an out-of-range index leaves playingPosition
     * unchanged. The row highlighted before is not redrawn here.
     */
    private void highlightPlaying(String tag) {
        try {
            int pos = Integer.parseInt(tag.substring((tagPrefix + "_adapter_").length()));
            if (pos >= 0 && pos < items.size()) {
                playingPosition = pos;
                notifyItemChanged(pos);
            }
        } catch (NumberFormatException e) {
            Logger.e("解析播放位置失败", e);
        }
    }
}
