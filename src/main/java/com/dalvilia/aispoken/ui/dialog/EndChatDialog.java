/*
 * Confirmation dialog for ending a chat; its icon and prompt depend on the learned count measured
 * against a threshold of five. onCreate inflates the layout, sizes the window, finds the views,
 * picks the state and wires the clicks, in that order. Tapping the ending icon reports the chosen
 * state code to the confirm listener, while the try-again view just dismisses.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public class EndChatDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tipView;
    private GradientView tryAgainView;
    private ImageView endingIcon;

    /**
     * Read only in onCreate through updateView. Set it with setLearnedCount before the dialog is
     * first shown, because later changes are not redrawn.
     */
    private int learnedCount;

    /**
     * Either STATE_ENDING or STATE_END, chosen by updateView and passed to the confirm listener.
     */
    private int resultType;

    private final static int STATE_ENDING=1;
    private final static int STATE_END=2;
    private final static int MAX_LEARN_COUNT = 5;
    private OnItemClickListener confirmListener;

    public EndChatDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    private void updateView() {
        // Example: a count of 5 or more gives STATE_ENDING. A count of 3 gives STATE_END, with 5 -
        // 3 = 2 remaining shown in the tip.
        if (learnedCount >= MAX_LEARN_COUNT) {
            showEndingState();
        } else {
            showEndState(learnedCount);
        }
    }

    private void showEndingState() {
        resultType = STATE_ENDING;
        endingIcon.setImageResource(R.mipmap.icon_dialog_ending);
        tipView.setText("确定要结束当前对话吗？");
    }

    private void showEndState(int learnedCount) {
        resultType = STATE_END;
        endingIcon.setImageResource(R.mipmap.icon_dialog_end);
        // The remaining count sits in a coloured bold span rendered through Html.fromHtml. Only
        // counts below the threshold reach here, so the number shown is at least 1.
        String tip = String.format("<b>再学习<font color='#FF1515'>%d句</font>，可生成学习报告<br/>" +
                "确定要结束当前对话吗？</b>", MAX_LEARN_COUNT-learnedCount);
        tipView.setText(Html.fromHtml(tip));
    }

    public void setOnConfirmListener(OnItemClickListener listener) {
        confirmListener = listener;
    }

    private void bindClickListeners() {
        tryAgainView.setOnClickListener(this);
        endingIcon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Try again dismisses without notifying anyone; only the ending icon reports resultType.
        if (id == R.id.m_try_again_tv) {
            dismiss();
        } else if (id == R.id.m_ending_iv) {
            if (confirmListener != null) {
                confirmListener.onItemsClick(resultType);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_chat);

        // The views must be found after setContentView and before updateView, which writes into
        // them.
        setupWindow();
        initViews();
        updateView();
        bindClickListeners();
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    private void setupWindow() {
        // Makes the window full width and as tall as its content, centred horizontally.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void initViews() {
        tipView = findViewById(R.id.m_tip_tv);
        tryAgainView = findViewById(R.id.m_try_again_tv);
        endingIcon = findViewById(R.id.m_ending_iv);
    }
}
