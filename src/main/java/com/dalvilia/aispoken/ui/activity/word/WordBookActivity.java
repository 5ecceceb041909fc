/*
 * Shows the user's saved words in a list where tapping a row plays the word's pronunciation and
 * selecting a row deletes it on the server. The list is fetched once over HTTP. Audio comes from a
 * voice URL already held in datasByWord or, failing that, is synthesized through SpeechManager.
 * The new URL is stored in the map, saved through StudyWordCache, then played through
 * NetMediaManager. Playback state (row index, row icon, player, busy flags) is shared by the tap
 * handler, the callbacks and the delete handler. stopPlayback halts audio and resetPlayState
 * clears that state, so failure paths call both.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.manager.EventReporter;
import com.dalvilia.aispoken.manager.NetMediaManager;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.manager.SpeechManager;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.binding.ActivityWordBookBinding;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.api.listener.ItemClickListener;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.listener.WebSocketListenerKt;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.adapter.WordListAdapter;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordBookActivity extends BaseActivity<ActivityWordBookBinding> implements View.OnClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(WordBookActivity.class);

    /**
     * Loaded once in initView and passed to Utils to animate the icon of the playing row.
     */
    AnimationDrawable recordAnim;

    ImageView imageView;

    /**
     * Null until loadWordList succeeds; the item callbacks index into it by adapter position.
     */
    List<Datas> wordList;

    WordListAdapter adapter;

    /**
     * Keyed by word text; an entry is added only after synthesis returns a voice URL, and the
     * whole map is saved through StudyWordCache after each add and each delete.
     */
    HashMap<String, Datas> datasByWord = new HashMap<>();

    // 播放状态记录
    private int playingPosition = -1;

    /**
     * Id of the row whose removal is in flight; set back to "" once removal succeeds.
     */
    String pendingDeleteId;

    private ImageView playingView;

    /**
     * Set only in onPrepared, so it is non-null only once a prepared player has been handed to
     * this screen.
     */
    private MediaPlayer mediaPlayer;

    /**
     * playing stays true from the tap until playback ends or fails, and loading until a URL is
     * available; while either is set, togglePlayVoice returns without doing anything.
     */
    private boolean playing = false;
    private boolean loading = false;


    private void togglePlayVoice(View view, int position) {
        if (loading || playing) {
            return;
        }
        // Tapping the row that already has a player stops it and clears the row mark.
        if (playingPosition == position && mediaPlayer != null) {
            stopPlayback();
            playingPosition = -1;
            adapter.setPlayingPosition(playingPosition);
            return;
        }

        // Stops whatever was playing before switching to the new row.
        stopPlayback();
        playingPosition = position;
        playingView = (ImageView) view;
        adapter.setPlayingPosition(position);

        adapter.setPlayingPosition(playingPosition);
        playing = true;
        loading = true;

        log.util.core.Logger.d("handlePlayVoice","handlePlayVoice:"+JsonUtil.toJson(datasByWord.get(wordList.get(position).word)));
        // If this word already has a stored voice URL, it is played directly and no synthesis
        // request is sent.
        if (datasByWord.get(wordList.get(position).word) != null && !StringUtil.isEmpty(datasByWord.get(wordList.get(position).word).voiceUrl)) {
            playVoiceUrl(datasByWord.get(wordList.get(position).word).voiceUrl);
            loading = false;
            return;
        }

        SpeechManager.getInstance().requestVoiceTranslate(wordList.get(position).word, "soft_en-US-JennyMultilingualNeural", 0, new WebSocketListener() {
            // Every callback except onFrame forwards to the WebSocketListenerKt helper of the same
            // name, passing this listener.
            @Override
            public void onText(String text) {
                WebSocketListenerKt.onText(this, text);
            }

            @Override
            public void onFrame(int type, String content, String voiceId) {
                // Any frame ends the loading phase, whether it carries audio or an error.
                loading = false;
                // 生命周期检查
                if (isFinishing() || playingPosition != position) {
                    playing = false;
                    return;
                }

                // Type 0 carries the audio URL in content; every other type is treated as a
                // synthesis failure.
                if (type == 0) {
                    // The list's own item object gets the URL, so the row and the map entry refer
                    // to the same Datas.
                    Datas copy = wordList.get(position);
                    copy.voiceUrl = content;
                    datasByWord.put(wordList.get(position).word, copy);
                    StudyWordCache.getInstance().saveStudyWords(datasByWord);
                    playVoiceUrl(content);
                } else {
                    showError("音频合成异常!");
                    resetPlayState();
                }
            }

            @Override
            public void onState(int state, boolean flag) {
                WebSocketListenerKt.onState(this, state, flag);
            }

            @Override
            public void onOpen(WebSocketInfo webSocketInfo) {
                WebSocketListenerKt.onOpen(this, webSocketInfo);
            }

            @Override
            public void onClose(WebSocketInfo webSocketInfo) {
                WebSocketListenerKt.onClose(this, webSocketInfo);
            }

            @Override
            public void onReconnect() {
                WebSocketListenerKt.onReconnect(this);
            }

            @Override
            public void onRecordStart() {
                WebSocketListenerKt.onRecordStart(this);
            }

            @Override
            public void onViewClick(View view, WebSocketInfo info) {
                WebSocketListenerKt.onViewClick(this, view, info);
            }

            @Override
            public void onTouch(View view, MotionEvent info) {
                WebSocketListenerKt.onTouch(this, view, info);
            }

            @Override
            public void onRetry(int retryCount) {
                WebSocketListenerKt.onRetry(this, retryCount);
            }

            @Override
            public void onMessageBound(View view, WebSocketInfo info, String json) {
                WebSocketListenerKt.onMessageBound(this, view, info, json);
            }
        });
    }

    /**
     * Clears playing, stops and drops the player and restores the idle icon. Row index and view
     * are left unchanged; callers that need them cleared also call resetPlayState.
     */
    private void stopPlayback() {
        playing = false;
        if (mediaPlayer != null) {
            // stop() throws IllegalStateException when the player is not in a stoppable state;
            // that case is only logged.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // MediaPlayer state exception, ignore
                Log.w("WordBookActivity", "MediaPlayer state exception when stopping", e);
            } catch (Exception e) {
                Log.e("WordBookActivity", "Unexpected error when stopping media player", e);
            }
            // The player is NetMediaManager's shared one; releasing it there also clears its field,
            // so the next play call builds a new player instead of resetting a released one.
            if (mediaPlayer == NetMediaManager.getPlayer()) {
                NetMediaManager.release();
            }
            mediaPlayer = null;
        }

        // Puts back the static record_black_4 icon on the row that was playing.
        if (playingView != null && !isFinishing()) {
            Utils.stopRecordAnim(this, playingView, recordAnim, R.mipmap.record_black_4);
        }
    }

    /**
     * Posts getWordDetail with an empty parameter object. Both failure callbacks are empty, so on
     * failure the list is left as it was.
     */
    private void loadWordList() {
        String params = RequestParams.buildObjectJson("getWordDetail", new HashMap<>());
        RequestBody requestParams = RequestBody.create(MediaType.parse("application/json"), params);
        HttpRequestUtil.requestDatas(ApiClient.getService().getWordDetail(ApiUrls.getBaseUrl(), requestParams), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean datasList) {
                wordList = (List<Datas>) datasList.data;
                // The adapter is not touched once the activity is finishing.
                if (!isFinishing()) {
                    adapter.setWords(wordList);
                    adapter.notifyDataSetChanged();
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
     * Wires the title bar, builds the adapter with its tap and delete handlers, and starts the
     * word list request.
     */
    @Override
    protected void initView() {
        // 注册RxBus
        RxBus.get().register(this);
        // 沉浸式状态栏设置
        binding.titleLayout.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleLayout.statusBar);
        // 设置标题
        binding.titleLayout.titleTv.setText("生词本");
        binding.titleLayout.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleLayout.backIv.setImageResource(R.mipmap.icon_arrow_left_black);
        binding.titleLayout.backIv.setOnClickListener(this);

        recordAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_anim_black);

        adapter = new WordListAdapter(this);
        adapter.setListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                togglePlayVoice(view, position);
            }

            @Override
            public void onItemSelected(int position) {
                // Selections less than 800 ms apart are ignored.
                if (Utils.isFastDoubleClick(800)) {
                    return;
                }
                // Selecting the row whose removal is already pending does nothing.
                if (!StringUtil.isEmpty(pendingDeleteId) && pendingDeleteId.equals(wordList.get(position).id)) {
                    return;
                }
                showLoading("删除中...");
                pendingDeleteId = wordList.get(position).id;
                // Only onWordDetailRemoved changes this screen; the other callbacks just forward
                // to EventReporter.
                WordBookManager.getInstance().removeWordDetail(wordList.get(position).id, new WordBookManager.WordBookCallback() {
                    @Override
                    public void onWordDetailAdded() {
                        EventReporter.reportEvent(this);
                    }

                    @Override
                    public void onWordDetailRemoved() {
                        // 检查是否正在播放该条目，如果是则停止播放
                        if (playingPosition == position) {
                            stopPlayback();
                            resetPlayState();
                        } else if (playingPosition > position) {
                            playingPosition--;
                        }
                        // Uses the position captured when the row was selected.
                        wordList.remove(position);
                        pendingDeleteId = "";
                        adapter.notifyDataSetChanged();
                        StudyWordCache.getInstance().saveStudyWords(datasByWord);
                        dismissLoading();
                    }

                    @Override
                    public void onWordRemoved(int value) {
                        EventReporter.reportWithValue(this, value);
                    }

                    @Override
                    public void onWordBookAdded(String word) {
                        EventReporter.reportWithName(this, word);
                    }
                });
            }
        });

        binding.listView.setAdapter(adapter);
        binding.listView.setEmptyView(binding.emptyView);
        loadWordList();
    }

    @Override
    protected View getLayoutView() {
        // binding must be set here because initView reads its title layout, list view and empty
        // view.
        binding = ActivityWordBookBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon's id is handled; it closes the screen.
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
    }

    /**
     * Starts the row animation and hands the URL to NetMediaManager. The player is stored and
     * started only in onPrepared, and the completion callback releases the shared player and
     * resets state.
     */
    private void playVoiceUrl(String url) {
        // 生命周期检查
        if (isFinishing() || playingView == null) {
            resetPlayState();
            return;
        }

        // The animation starts before preparation, so it runs while the audio is still loading.
        Utils.startRecordAnim(this, playingView, recordAnim);
        try {
            NetMediaManager.play(url, "music", new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if the screen is alive and some row is still selected; otherwise
                    // the prepared player is not stored.
                    if (!isFinishing() && playingPosition >= 0) {
                        mediaPlayer = mp;
                        try {
                            mp.start();
                        } catch (Exception e) {
                            Log.e("WordBookActivity", "Error starting media player", e);
                            stopPlayback();
                            resetPlayState();
                        }
                    } else {
                        resetPlayState();
                    }
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases NetMediaManager's player on completion before clearing this
                    // screen's state.
                    NetMediaManager.release();
                    if (playingView != null && !isFinishing()) {
                        Utils.stopRecordAnim(WordBookActivity.this, playingView, recordAnim, R.mipmap.record_black_4);
                    }
                    resetPlayState();
                }
            });
        } catch (Exception e) {
            Log.e("WordBookActivity", "Error playing voice", e);
            stopPlayback();
            resetPlayState();
            showError("播放失败，请重试");
        }
    }


    // 重置播放状态
    private void resetPlayState() {
        // Returns every playback field to idle and clears the adapter's mark, so the next tap is
        // accepted.
        playing = false;
        loading = false;
        playingPosition = -1;
        playingView = null;
        adapter.setPlayingPosition(-1);
    }

    /**
     * Stops audio and unregisters from RxBus, undoing the registration made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playing = false;
        loading = false;
        // 确保在Activity销毁时停止播放
        stopPlayback();
        RxBus.get().unregister(this);
    }
}
