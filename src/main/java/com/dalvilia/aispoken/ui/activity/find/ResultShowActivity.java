/*
 * Streams a generated result into inputEditText and lets the user copy or save it to history once
 * generation has finished. initView reads the template name, prompt id and request map from the
 * launching Intent, then starts the request right away. Each chunk is appended to resultBuilder
 * and the field is reset to the whole buffer. generationDone gates copy and save until the
 * stream's stop callback. saved blocks duplicate inserts and is cleared by any text change or an
 * RxBus "refresh" event. autoScroll, set by touches on the field, decides whether updates keep the
 * cursor at the end.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.JsonUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.WebSocketClient2;
import com.dalvilia.aispoken.api.listener.HandlerPosterKt;
import com.dalvilia.aispoken.api.listener.RunnableDispatcher;
import com.dalvilia.aispoken.api.listener.VoiceCallback;
import com.dalvilia.aispoken.api.listener.VoiceCallbackKt;
import com.dalvilia.aispoken.binding.ResultShowBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.db.AppDatabase;
import com.dalvilia.aispoken.manager.ClipboardHelper;
import com.dalvilia.aispoken.network.bean.ChatInfo;
import com.dalvilia.aispoken.network.bean.HistoryRecords;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;
import okhttp3.sse.EventSource;

import java.util.HashMap;
import java.util.List;

public class ResultShowActivity extends BaseActivity<ResultShowBinding> implements View.OnClickListener, RunnableDispatcher {
    String promptId;
    /**
     * Holds every chunk in arrival order, unconverted; the field always shows a converted copy of
     * the whole buffer, never a single chunk.
     */
    StringBuilder resultBuilder;
    /**
     * While true, each streamed update moves the cursor to the end so the field follows new text.
     */
    boolean autoScroll = true;
    /**
     * Y of the last press and release on inputEditText; up minus down below zero means an upward
     * swipe, e.g. down 600 and up 420 gives -180.
     */
    float touchDownY = 0, touchUpY = 0;
    /**
     * 防止写入数据库重复保存
     */
    boolean saved = false;
    /**
     * 生成是否结束，未结束禁止用户复制、编辑内容，结束拿到结束标志后启用
     */
    boolean generationDone;
    /**
     * 创作模版名称
     */
    String model;
    /**
     * 最终结果文本
     */
    String resultText;
    /**
     * Passed unchanged to WebSocketClient2.send; the cast relies on the extra having been stored
     * as a HashMap.
     */
    HashMap<String, Object> params;

    @Override
    protected void initView() {
        // Lets onRefresh receive "refresh" events; onDestroy undoes this.
        RxBus.get().register(this);
        binding.contentBinding.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.contentBinding.statusBar);
        binding.contentBinding.titleTv.setText("创作结果");
        binding.contentBinding.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        binding.contentBinding.rightTv.setText("历史记录");
        model = getIntent().getStringExtra("model");
        promptId = getIntent().getStringExtra("promptId");
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
        resultBuilder = new StringBuilder();
        // The animation keeps running until the first callback, since every call to
        // updateStreamState stops it.
        binding.loadingAnimation.setVisibility(View.VISIBLE);
        Utils.startAnima(binding.loadingAnimation);
        startChatStream();
        binding.inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        // The user is reading, so stop following the stream until the release
                        // check below allows it again.
                        autoScroll = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        // A tap gives a difference of 0, not below zero, so only a real upward
                        // swipe that ends at the bottom resumes following.
                        if ((touchUpY - touchDownY < 0) && Utils.isScrolledToBottom(binding.inputEditText)) {
                            autoScroll = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging clears focus, so a scroll gesture does not leave the field
                        // focused.
                        if (binding.inputEditText.isFocused()) {
                            binding.inputEditText.clearFocus();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the EditText's own scrolling and selection handling in
                // place.
                return false;
            }
        });

        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires for user edits and for each streamed setText alike, so the next save after
                // any change inserts a new record.
                saved = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.contentBinding.backIv.setOnClickListener(this);
        binding.contentBinding.rightTv.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ResultShowBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_right_tv:
                startActivity(new Intent(ResultShowActivity.this, HistoryRecordAcitivity.class));
                break;
            case R.id.m_copy_tv:
                // generationDone only becomes true in updateStreamState(2), which is reached from
                // onStop.
                if (!generationDone) {
                    showError("正在创作中...");
                    return;
                }
                // Copies the field as it stands now, user edits included, not resultBuilder.
                resultText = binding.inputEditText.getText().toString();
                if (StringUtil.isEmpty(resultText)) {
                    showError("创作结果为空!");
                    break;
                }
                ClipboardHelper.getInstance(this).copyWithPermissionCheck(this, resultText);
                break;
            case R.id.m_save_tv:
                if (!generationDone) {
                    showError("正在创作中...");
                    return;
                }
                // A second tap without a text change or refresh event is refused, so the same text
                // is not inserted twice.
                if (saved) {
                    showError("作品已保存...");
                    return;
                }
                resultText = binding.inputEditText.getText().toString();
                if (StringUtil.isEmpty(resultText)) {
                    showError("创作结果为空!");
                    break;
                }
                // Set before inserting, so a repeated tap is caught by the check above.
                saved = true;
                HistoryRecords historyRecords = new HistoryRecords();
                historyRecords.model = model;
                historyRecords.result = resultText;
                AppDatabase.getHistoryDao().insert(historyRecords);
                showError("保存成功!");
                break;
        }
    }

    /**
     * Sends params once and streams the reply. Only onStop reports state 2, which re-enables
     * input. onStart and each chunk report state 1, which only hides the loading animation.
     */
    private void startChatStream() {
        // Cleared at request start so copy and save stay blocked until the stream stops.
        generationDone = false;
        runOnUiThread(() -> disableInput());
        WebSocketClient2.getInstance().send(params, new VoiceCallback() {
            @Override
            public void onStart() {
                updateStreamState(1);
            }

            @Override
            public void onResult(EventSource source, String raw) {
                // Chunks that arrive after finish() are dropped and leave both the buffer and the
                // view untouched.
                if (isFinishing()) return;
                updateStreamState(1);
                ChatInfo chatInfo = new JsonUtil().fromJson(raw, ChatInfo.class);
                resultBuilder.append(chatInfo.content);
                // The replace runs over the whole buffer each time, so a backslash-n pair split
                // across chunks still converts: "a\" then "nb" becomes "a" newline "b" once
                // joined.
                final String resultText = resultBuilder.toString().replace("\\n", "\n");
                // A chunk that is exactly one of the two quota messages opens the charge page
                // instead of updating the field; the message still stays in resultBuilder.
                if (chatInfo.content.equals("已达到非会员每日使用最大次数") || chatInfo.content.equals("使用次数已用完，请开通会员")) {
                    runOnUiThread(() -> Utils.goChargeNoTrialEnds(ResultShowActivity.this));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting the full text keeps the field equal to the converted
                            // buffer; the field is disabled while streaming, so no user edits are
                            // overwritten.
                            binding.inputEditText.setText(resultText);
                            if (autoScroll) {
                                binding.inputEditText.setSelection(binding.inputEditText.getText().length());
                            }
                        }
                    });
                    if (chatInfo.content.equals("已达到非会员每日使用最大次数") || chatInfo.content.equals("使用次数已用完，请开通会员")) {
                        Utils.goChargeNoVip(ResultShowActivity.this);
                    }
                }

            }

            @Override
            public void onStop() {
                updateStreamState(2);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors and list or text results go to the default handlers in VoiceCallbackKt
                // and do not change generationDone.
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

    /**
     * state 为 2 时表示生成结束，启用输入框；任何状态都停止加载动画
     */
    private void updateStreamState(final int state) {
        if (state == 2) {
            generationDone = true;
            // Pairs with the disableInput call made when the request starts.
            runOnUiThread(() -> enableInput());
        }
        runOnUiThread(this::hideLoading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        // Closes the shared client connection. A chunk that still arrives is dropped by the
        // isFinishing check in onResult.
        WebSocketClient2.getInstance().closeConnection();
    }

    private void enableInput() {
        // If binding is null, the posted call does nothing.
        if (binding != null) {
            binding.inputEditText.setEnabled(true);
            binding.inputEditText.setFocusable(true);
            // disableInput leaves focusableInTouchMode as it was, and this sets it along with
            // focus and clicks.
            binding.inputEditText.setFocusableInTouchMode(true);
            binding.inputEditText.setClickable(true);
        }
    }

    private void disableInput() {
        if (binding != null) {
            binding.inputEditText.setEnabled(false);
            binding.inputEditText.setFocusable(false);
            binding.inputEditText.setClickable(false);
        }
    }

    private void hideLoading() {
        // Skipped while finishing, so a late callback leaves the view of a closing screen alone.
        if (binding != null && !isFinishing()) {
            Utils.stopAnima(binding.loadingAnimation);
        }
    }


    @Subscribe(tags = @Tag("refresh"), thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem couponItem) {
        // Only the "refresh_save_status" code clears saved, so the same text can be saved again;
        // other codes on this tag are ignored.
        if (couponItem.code.equals("refresh_save_status")) {
            if (saved) {
                saved = false;
            }
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        // Each RunnableDispatcher method forwards to the matching HandlerPosterKt helper, with
        // this activity as the receiver.
        return HandlerPosterKt.post(this, runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        HandlerPosterKt.removeCallbacks(this, runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerPosterKt.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public Handler getHandler() {
        return HandlerPosterKt.getHandler(this);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerPosterKt.postAtTime(this, runnable, uptimeMillis);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerPosterKt.removeAllCallbacks(this);
    }
}
