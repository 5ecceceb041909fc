/*
 * Shows a centered, full-width dialog whose agreement text holds two tappable, colored titles.
 * Tapping a title opens HelpActivity with that title and its URL. Cancel only dismisses; sure runs
 * the callback and then dismisses. Both title handlers cast the constructor's Context to Activity
 * when tapped, so the dialog must be built from an Activity. setCallback must be called before
 * sure is tapped, because onClick calls the callback directly.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.utils.Utils;

public class AgreementDialog extends Dialog implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Window sizing comes after setContentView: the width fills the screen, the height wraps
        // the layout, and the dialog is centered horizontally.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        agreementText = findViewById(R.id.m_agreement_tv);
        cancelButton = findViewById(R.id.m_cancle_tv);
        sureButton = findViewById(R.id.m_sure_tv);

        // Offsets index this 15-character literal with exclusive ends. 0..8 covers 《用户服务条款》
        // including its brackets, and 9..15 runs to the end. Changing the text means recomputing
        // both ranges.
        SpannableStringBuilder builder = new SpannableStringBuilder("《用户服务条款》和《隐私政策》");
        // On its own, a ClickableSpan draws in the link color with an underline. A separate color
        // span is added after it on the same range, so this color is the one applied.
        ForegroundColorSpan userSpan1 = new ForegroundColorSpan(Color.parseColor("#2B76FF"));
        ForegroundColorSpan privacySpan2 = new ForegroundColorSpan(Color.parseColor("#2B76FF"));

        builder.setSpan(userSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan2, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
        // only change how the text looks.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

    }

    /**
     * Stays null until setCallback is called. It is run by the sure button before the dialog
     * closes.
     */
    SimpleCallback callback;
    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_cancle_tv:
                this.dismiss();
                break;
            case R.id.m_sure_tv:
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                callback.callBack();
                this.dismiss();
                break;
        }
    }


    TextView agreementText;
    GradientView cancelButton;
    GradientView sureButton;
    /**
     * Kept for the span handlers, which cast it to Activity when a title is tapped.
     */
    Context context;

    /**
     * Field initializers run before the constructor body. This is safe here because context is
     * read only on tap, after the constructor has set it.
     */
    ClickableSpan userSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle((Activity) context,"用户服务条款",Utils.getUserStatementUrl());
        }
    };
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle((Activity) context,"隐私政策",Utils.getPrivacyUrl());
        }
    };


}
