/*
 * Shows the membership agreement prompt with one or two tappable titles, chosen by type. "1" adds
 * the second agreement; any other value shows only the first; a type that StringUtil.isEmpty
 * accepts becomes "0". Each title opens HelpActivity with its name and URL, casting the
 * constructor's Context to Activity. The close image dismisses; sure runs the callback and then
 * dismisses. setType must be called before show, and setCallback before sure is tapped.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.utils.Utils;

public class VipAgreementDialog extends Dialog implements View.OnClickListener{

    // 0开通 1续费
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_xieyi);
        closeImage = findViewById(R.id.m_cancle_iv);
        agreementText = findViewById(R.id.m_xieyi_tv);
        sureButton = findViewById(R.id.m_sure_tv);

        // Gives type a value before the equals check below, for when setType was never called or
        // was given an empty string.
        if (StringUtil.isEmpty(type)) type = "0";

        if (type.equals("1")) {
            // Offsets count characters, with exclusive ends. In this 19-character text, 6..12
            // covers 《会员协议》, character 12 is 和, and 13..19 covers 《续费协议》 to the end. Editing the
            // text means recomputing all four ranges.
            SpannableStringBuilder builder = new SpannableStringBuilder("开通前请阅读《会员协议》和《续费协议》");
            ForegroundColorSpan memberSpan1 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            ForegroundColorSpan autoSpan2 = new ForegroundColorSpan(Color.parseColor("#5490FF"));

            // Each ClickableSpan handles taps; the ForegroundColorSpan added after it on the same
            // range sets the color that is drawn.
            builder.setSpan(memberSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(autoPaySpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(memberSpan1, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(autoSpan2, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Needed so taps on the text reach the ClickableSpans.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(builder);

        }else {
            // Same first range, 6..12, which here runs to the end of the 12-character text.
            SpannableStringBuilder builder = new SpannableStringBuilder("开通前请阅读《会员协议》");
            ForegroundColorSpan memberSpan1 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            builder.setSpan(memberSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(memberSpan1, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(builder);
        }

        closeImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);


    }

    SimpleCallback callback;
    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    public VipAgreementDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_cancle_iv:
                this.dismiss();
                break;
            case R.id.m_sure_tv:
                // Runs before dismiss and needs setCallback to have been called.
                callback.callBack();
                this.dismiss();
                break;
        }
    }

    int flag;

    ImageView closeImage;
    TextView agreementText;
    GradientView sureButton;
    Context context;

    /**
     * context is read only on tap, after the constructor has set it.
     */
    ClickableSpan memberSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle((Activity) context,"会员协议",Utils.getUserStatementUrl());
        }
    };

    ClickableSpan autoPaySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle((Activity) context,"续费协议",Utils.getAutoCostUrl());
        }
    };
}
