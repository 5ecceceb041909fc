/*
 * Translates the text in inputEdit using the chosen language pair and streams the answer into
 * resultEdit. A tap on transView checks for repeat taps, login and valid input. It then fills
 * params with the text, source and target language in that order and calls requestTranslation.
 * That method wraps params with prompt number "1002" in a fresh map. The swap icon exchanges
 * sourceLang and targetLang, which are only read when a request is built. Each chunk rebuilds
 * resultEdit from resultBuilder. The stop callback both unlocks copy and writes history, and
 * touches on resultEdit decide whether updates keep the cursor at the end.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.WebSocketClient2;
import com.dalvilia.aispoken.api.listener.VoiceCallback;
import com.dalvilia.aispoken.api.listener.VoiceCallbackKt;
import com.dalvilia.aispoken.binding.TranslateBinding;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.network.bean.ChatInfo;
import com.dalvilia.aispoken.network.bean.HistoryRecords;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;
import okhttp3.sse.EventSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Translates the input text between two languages by streaming the reply from WebSocketClient2
 * into resultEdit. Copy stays blocked until the reply stops.
 */
public class TranslateActivity extends BaseActivity<TranslateBinding> implements View.OnClickListener {
    /**
     * Positional request values: input text, source language, target language. The list is cleared
     * and refilled on each translate tap and sent by reference inside the request map.
     */
    List<String> params = new ArrayList<>();
    /**
     * 翻译完成标志，完成后才会可以进行复制等操作
     */
    boolean translationDone;
    /**
     * Starts as 中文 to 英文. The swap click exchanges the two and relabels both language texts.
     */
    String sourceLang, targetLang;
    float touchDownY = 0, touchUpY = 0;
    boolean autoScroll = true;
    /**
     * A new buffer is made for every request in the transView click, so a new translation never
     * appends to the previous one.
     */
    StringBuilder resultBuilder;

    @Override
    protected void initView() {
        binding.commonBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.commonBar.statusBar);
        binding.commonBar.titleTv.setText("随身翻译");
        binding.commonBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.commonBar.rightTv.setText("历史记录");
        sourceLang = "中文";
        targetLang = "英文";
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 500, e.g. 37 characters gives "37/500".
                binding.sizeText.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.resultEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        // Any touch stops following the stream until an upward swipe ends with
                        // resultEdit scrolled to its bottom.
                        autoScroll = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        // Release Y above press Y, e.g. down 500 and up 300, counts as an upward
                        // swipe. A tap, with equal Y, keeps autoScroll off.
                        if ((touchUpY - touchDownY < 0) && Utils.isScrolledToBottom(binding.resultEdit)) {
                            autoScroll = true;
                        }
                        break;
                    default:
                        break;
                }
                // False leaves the EditText's own scrolling and selection handling in place.
                return false;
            }
        });
        binding.commonBar.backIv.setOnClickListener(this);
        binding.commonBar.rightTv.setOnClickListener(this);
        binding.changeIcon.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
        binding.transView.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = TranslateBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_right_tv:
                startActivity(new Intent(TranslateActivity.this, HistoryRecordAcitivity.class));
                break;
            case R.id.m_trans_tv:
                // A tap that Utils.isFastDoubleClick(800) reports as a repeat is ignored and sends
                // nothing.
                if (Utils.isFastDoubleClick(800)) return;
                // A user who is not logged in is sent to login, and no request is built.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(TranslateActivity.this);
                    return;
                }
                String inputText = binding.inputEdit.getText().toString();
                // Both the empty check and ValidationUtil.isValidInput must pass; otherwise the
                // same input prompt is shown.
                if (!StringUtil.isEmpty(inputText) && ValidationUtil.isValidInput(inputText)) {
                    params.clear();
                    params.add(inputText);
                    params.add(sourceLang);
                    params.add(targetLang);
                    // The buffer is replaced before the request goes out, so chunks from this
                    // request start from empty.
                    resultBuilder = new StringBuilder();
                    showLoading("正在翻译...");
                    requestTranslation();
                } else {
                    showError("请输入翻译内容");
                }
                break;
            case R.id.m_change_tv:
                // Swaps the pair, e.g. 中文 to 英文 becomes 英文 to 中文. A request already sent keeps its
                // pair, because params was filled at tap time.
                String temp = sourceLang;
                sourceLang = targetLang;
                targetLang = temp;
                binding.leftLangText.setText(sourceLang);
                binding.rightLangText.setText(targetLang);
                break;
            case R.id.m_clear_tv:
                // Clearing also fires the text watcher, which resets the counter to "0/500".
                binding.inputEdit.setText("");
                break;
            case R.id.m_copy_tv:
                // translationDone is set by onStop.
                if (!translationDone) {
                    showError("正在创作中...");
                    return;
                }
                // Copies the field's current text rather than resultBuilder.
                String resultText = binding.resultEdit.getText().toString();
                if (StringUtil.isEmpty(resultText)) {
                    showError("翻译结果为空!");
                    break;
                }
                ClipboardHelper.getInstance(this).copyWithPermissionCheck(this, resultText);
                break;
        }
    }

    private void requestTranslation() {
        // Cleared at request start, so copy stays blocked until onStop sets the flag again.
        translationDone = false;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("promptno", "1002");
        paramsMap.put("parameters", params);
        WebSocketClient2.getInstance().send(paramsMap, new VoiceCallback() {
            @Override
            public void onStart() {
                // Nothing is done when the stream starts. Completion and history are handled in
                // onStop.
            }

            @Override
            public void onResult(EventSource source, String raw) {
                // Loading is dismissed before the finishing check, so it closes even when the
                // chunk is dropped.
                dismissLoading();
                if (isFinishing()) return;
                ChatInfo chatInfo = new JsonUtil().fromJson(raw, ChatInfo.class);
                resultBuilder.append(chatInfo.content);
                // Shown as received: unlike ResultShowActivity, no backslash-n conversion happens
                // here.
                final String resultText = resultBuilder.toString();
                // Only this one quota message, matched against the whole chunk, opens the charge
                // page. The chunk still stays in resultBuilder.
                if (chatInfo.content.equals("已达到非会员每日使用最大次数")) {
                    runOnUiThread(() -> Utils.goChargeNoTrialEnds(TranslateActivity.this));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.resultEdit.setText(resultText);
                            if (autoScroll) {
                                binding.resultEdit.setSelection(binding.resultEdit.getText().length());
                            }
                        }
                    });
                }

            }

            @Override
            public void onStop() {
                // Also the failure path: WebSocketClient2.onFailure reports onStop, never onError.
                dismissLoading();
                // Marks the translation done and writes resultBuilder, as it stands at that
                // moment, to history under "随身翻译". It skips the write when the text is empty or
                // equals the daily-limit message exactly.
                final String historyText = resultBuilder.toString();
                // The flag and the insert run together on the UI thread, so copy becomes available
                // in the same step the history row is written.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        translationDone = true;
                        if (!historyText.isEmpty() && !"已达到非会员每日使用最大次数".equals(historyText)) {
                            HistoryRecords historyRecords = new HistoryRecords();
                            historyRecords.model = "随身翻译";
                            historyRecords.result = historyText;
                            AppDatabase.getHistoryDao().insert(historyRecords);
                        }

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Errors and list or text results go to the default handlers in VoiceCallbackKt
                // and leave translationDone unchanged.
                VoiceCallbackKt.onError(this, code, msg);
            }

            @Override
            public void onListResult(String name, List values, String text) {
                VoiceCallbackKt.onListResult(this, name, values, text);
            }

            @Override
            public void onTextResult(String name, String key, String value) {
                VoiceCallbackKt.onTextResult(this, name, key, value);
            }
        });
    }

}
