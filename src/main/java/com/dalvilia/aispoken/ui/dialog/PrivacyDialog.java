/*
 * Shows a consent dialog with a title built from the app name, an explanatory paragraph whose two
 * bracketed document titles are clickable links, and agree and disagree buttons. Each button posts
 * a CouponItem on the RxBus "refresh" tag and then closes the dialog. The item carries agree_xieyi
 * or refuse_xieyi, so any subscriber to that tag learns the user's choice. The link spans open
 * HelpActivity with a title and a URL taken from Utils.
 */
package com.dalvilia.aispoken.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.utils.Utils;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView disagreeView;
    TextView agreeView;
    TextView titleView;
    TextView contentView;
    /**
     * Both spans cast the context to Activity, so the dialog must be built from an Activity for
     * the links to open.
     */
    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            HelpActivity.startWithTitle((Activity) context, "用户协议", Utils.getUserStatementUrl());

        }
    };

    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The page title is the app_name string resource followed by the privacy-policy
            // suffix.
            HelpActivity.startWithTitle((Activity) context,context.getString(R.string.app_name)+ "隐私政策", Utils.getPrivacyUrl());
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.agreement){
            RxBus.get().post("refresh", new CouponItem("agree_xieyi"));
            dismiss();
        }else if(id==R.id.disagreement){
            RxBus.get().post("refresh", new CouponItem("refuse_xieyi"));
            dismiss();
        }
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        Window window = getWindow();
        // Size, animation and gravity are applied only when the dialog has a window.
        if (window != null) {
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
        }

        titleView = findViewById(R.id.m_title_tv);
        contentView = findViewById(R.id.content);
        agreeView = findViewById(R.id.agreement);
        disagreeView = findViewById(R.id.disagreement);
        titleView.setText("欢迎使用"+context.getString(R.string.app_name));
        // The span offsets below are character indices into this text. The text before the first
        // bracket is 77 characters long, so 77 to 83 covers the six characters of 《用户协议》. Index 83
        // is 和, and 84 to 90 covers 《隐私协议》. Any change to the wording shifts these positions, so
        // the offsets must be updated to match.
        String content = new String("感谢您选择并信赖我们的产品！为保障您的隐私与个人信息安全，我们将始终采用互联网行业通用的技术手段及数据安全防护措施。关于具体的保护细则，您可通过查阅完整的《用户协议》和《隐私协议》进行深入了解。若您认可上述内容，请点击 “同意并继续”，开启我们的服务体验。");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Two separate color spans are needed because a span object can be attached to a text only
        // once; setting the same one again just moves it.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5490FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
        spannableString.setSpan(userAgreementSpan, 77, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 77, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers. Without it the
        // links would be colored but would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableString);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
    }
}
