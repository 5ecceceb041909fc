/*
 * Looks up a word, shows its translation and phonetic symbols in a bottom sheet, plays its speech
 * audio and lets the user toggle whether it is in the word book. setWord must be called with a
 * non-empty word before the dialog is shown, since onCreate trims and reads it. onCreate starts
 * the dictionary request, and that request's success starts the collected-state request. The
 * collect button only flips local state; onDismiss compares it with the server state to add or
 * remove the word once. Dismissing also stops any playing audio.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.manager.AudioPlayer;
import com.dalvilia.aispoken.manager.WordBookManager;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SpeakEvaInfo;
import com.dalvilia.aispoken.utils.Utils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 单词释义弹窗
 *
 */

public class WordDefineDialog extends Dialog implements View.OnClickListener, MessageCallback, DialogInterface.OnDismissListener {

    RelativeLayout rootLayout;
    LinearLayout contentLayout;

    ImageView closeButton;
    ImageView collectButton;
    TextView wordText;
    TextView pronunciationText;
    ImageView playButton;
    TextView paraphraseText;

    /**
     * Local collected state shown by the collect icon; compared with serverCollected on dismiss.
     */
    boolean bCollected;
    /**
     * True from the play tap until the audio completes, is stopped, or the dialog is dismissed.
     */
    boolean bPlaying;

    Context context;

    String word;
    String translation, pronunciation, ttsUrl, wordId;

    public WordDefineDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_word_define);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setOnDismissListener(this);
        rootLayout = findViewById(R.id.root);
        contentLayout = findViewById(R.id.m_layout_ll);
        closeButton = findViewById(R.id.m_close_iv);

        wordText = findViewById(R.id.m_word_tv);
        collectButton = findViewById(R.id.m_collect_iv);
        pronunciationText = findViewById(R.id.m_pronunciation_tv);
        playButton = findViewById(R.id.m_play_iv);
        paraphraseText = findViewById(R.id.m_paraphrase_tv);

        // 去掉末尾的非字母字符（如标点）
        if (!Utils.isLetter(word.substring(word.length() - 1, word.length())))
            word = word.substring(0, word.length() - 1);
        wordText.setText(word);
        loadWordDefinition();

        // Taps on contentLayout match no case in onClick and do nothing, while root and the close
        // icon dismiss.
        rootLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
            case R.id.m_close_iv:
                dismiss();
                break;
            case R.id.m_collect_iv:
                if (bCollected) {
                    bCollected = false;
                    collectButton.setImageResource(R.mipmap.icon_uncollect);
                } else {
                    bCollected = true;
                    collectButton.setImageResource(R.mipmap.icon_collect);
                }
                break;
            case R.id.m_play_iv:
                // A second tap stops playback by releasing the shared AudioPlayer. Otherwise
                // ttsUrl is played, and it stays null until the definition request succeeds.
                if (bPlaying) {
                    bPlaying = false;
                    playButton.setImageResource(R.mipmap.record_black_4);
                    AudioPlayer.release();
                } else {
                    bPlaying = true;
                    playSpeech(ttsUrl, playButton);
                }
                break;
        }
    }

    private void loadWordDefinition() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", word);
        map.put("type", "1");
        String json = RequestParams.buildObjectJson("wordDict", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getApi().wordDict(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                // Only this exact 400 code and message pair closes the dialog; any other failure
                // shows the message and leaves it open.
                if (code.equals("400") && msg.equals("单词输入错误，翻译失败")) {
                    showError("请输入正确的单词!");
                    WordDefineDialog.this.dismiss();
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                WordDefineDialog.this.ttsUrl = data.src_tts;
                WordDefineDialog.this.translation = data.dst;
                String dict = data.dict;
                // Prefers trans and falls back to dst when trans is empty.
                paraphraseText.setText(StringUtil.isEmpty(data.trans) ? data.dst : data.trans);

                // When dict is empty, pronunciation keeps its previous value, which is null on the
                // first load.
                if (!StringUtil.isEmpty(dict)) {
                    SpeakEvaInfo info = new Gson().fromJson(dict, SpeakEvaInfo.class);
                    StringBuilder symbolBuilder = new StringBuilder();
                    // Each symbol uses ph_new, falling back to ph_en when ph_new is empty, and
                    // symbols are space-separated inside slashes: two symbols with ph_new values a
                    // and b give "/a b/". An empty list leaves the pronunciation as an empty
                    // string.
                    if (info.word_result.simple_means.symbols.size() > 0) {
                        symbolBuilder.append("/");
                        for (int n = 0; n < info.word_result.simple_means.symbols.size(); n++) {
                            if (n > 0) symbolBuilder.append(" ");
                            if (StringUtil.isEmpty(info.word_result.simple_means.symbols.get(n).ph_new)) {
                                symbolBuilder.append(info.word_result.simple_means.symbols.get(n).ph_en);
                            } else {
                                symbolBuilder.append(info.word_result.simple_means.symbols.get(n).ph_new);
                            }
                        }
                        symbolBuilder.append("/");
                    }
                    pronunciation = symbolBuilder.toString();
                }

                pronunciationText.setText(pronunciation);
                wordText.setText(word);

                // Chained here so the check sends the same trimmed word and runs only after a
                // successful lookup.
                loadCollectState();
            }

            @Override
            public void onFailure(String message) {
                showError(message);
            }
        });
    }

    boolean serverCollected;

    private void loadCollectState() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("word", word);
        String json = RequestParams.buildObjectJson("checkCollected", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDataStrict(ApiClient.getApi().checkCollected(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                showError(msg);
                // Disabling the button stops further toggles when the stored state could not be
                // read.
                collectButton.setEnabled(false);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                Data data = (Data) bean.data;
                // Both the server copy and the local toggle start from the returned flag, so
                // nothing is sent on dismiss unless the user toggles; wordId is kept for removal.
                serverCollected = data.iscollected;
                bCollected = data.iscollected;
                wordId = data.wordId;
                if (data.iscollected) {
                    collectButton.setImageResource(R.mipmap.icon_collect);
                } else {
                    collectButton.setImageResource(R.mipmap.icon_uncollect);
                }
            }

            @Override
            public void onFailure(String message) {
                showError(message);
                collectButton.setEnabled(false);
            }
        });
    }

    private void playSpeech(String data, ImageView audio) {
        // The pause icon is shown at once, and playback starts only when the player reports it is
        // prepared. The completion listener clears bPlaying and shows the play icon.
        audio.setImageResource(R.mipmap.icon_pause);
        AudioPlayer.playAsync(data,
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                },
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        bPlaying = false;
                        audio.setImageResource(R.mipmap.icon_play);
                    }
                });
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (bPlaying) {
            bPlaying = false;
            AudioPlayer.release();
        }
        // A call is made only when the server state and the final local toggle differ. Removal
        // uses the wordId from the collected check, and adding uses the word with the translation
        // and ttsUrl from the lookup. Toggling twice returns to the server state and sends
        // nothing.
        if (serverCollected && !bCollected) {
            WordBookManager.getInstance().removeWordById(wordId, null);
        }
        if (!serverCollected && bCollected) {
            WordBookManager.getInstance().addWordBook(word, translation, ttsUrl, null);
        }
    }
}
