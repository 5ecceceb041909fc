/*
 * Shows the consent screen whose texts contain clickable links to the privacy policy and the user
 * terms, each opening HelpActivity with a title and URL. Confirm, cancel and back each post a
 * CouponItem on the "refresh" RxBus tag, with "agree_xieyi" or "refuse_xieyi", and then close the
 * screen; SplashActivity.onRefresh acts on those codes.
 */
package com.dalvilia.aispoken.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.StatementBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.utils.Utils;

public class StatementActivity extends BaseVBActivity<StatementBinding> implements View.OnClickListener {
    /**
     * This one span object is attached to both the details text and the content text, so both
     * links open the same privacy page.
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            HelpActivity.startWithTitle(StatementActivity.this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
        }
    };
    ClickableSpan  userSpan=new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            HelpActivity.startWithTitle(StatementActivity.this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
        }
    };
    @Override
    protected void initView() {
        getBinding().welcomeTv.setText(getString(R.string.欢迎使用));
        getBinding().nameTv.setText(getString(R.string.感谢使用)+getString(R.string.app_name));
        getBinding().xinxiTv.setText(getString(R.string.xieyi_info));

        String xiayiInfo=new String(getString(R.string.xieyi_details));
        SpannableStringBuilder  spannableString=new SpannableStringBuilder(xiayiInfo);
        ForegroundColorSpan  colorSpan=new ForegroundColorSpan(Color.parseColor("#FF3661"));

        // Fixed offsets into the xieyi_details string: characters 9–14 link to the privacy policy
        // and 16–21 to the user terms. Editing that resource text means changing these numbers
        // too.
        spannableString.setSpan(privacySpan,9,15,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan,9,15,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan  colorSpan2=new ForegroundColorSpan(Color.parseColor("#FF3661"));

        spannableString.setSpan(userSpan,16,22,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2,16,22,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        getBinding().xieyiTv.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().xieyiTv.setText(spannableString);

        String xieyiContent=new String(getString(R.string.xieyi_content));
        SpannableStringBuilder spannableString2=new SpannableStringBuilder(xieyiContent);
        ForegroundColorSpan  colorSpan3=new ForegroundColorSpan(Color.parseColor("#FF3661"));

        // Links four characters ending three before the end of the text. For a 50-character text
        // that is positions 43 to 46, with 47 as the exclusive end.
        spannableString2.setSpan(privacySpan,xieyiContent.length()-7,xieyiContent.length()-3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString2.setSpan(colorSpan3,xieyiContent.length()-7,xieyiContent.length()-3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);



        getBinding().contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().contentTv.setText(spannableString2);

        getBinding().tipTv.setText(getString(R.string.xieyi_tip));
        getBinding().readTv.setText(getString(R.string.xieyi_agree));

        getBinding().sureTv.setOnClickListener(this);
        getBinding().cancelTv.setOnClickListener(this);


    }

    /**
     * Leaving with back is reported as refusal, the same as the cancel button.
     */
    @Override
    public void onBackPressed() {
        RxBus.get().post("refresh", new CouponItem("refuse_xieyi"));

        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel posts refusal and confirm posts agreement; both close this screen after posting,
        // so SplashActivity decides what happens next.
        switch (v.getId()){
            case R.id.m_cancle_tv:
                RxBus.get().post("refresh", new CouponItem("refuse_xieyi"));

                finish();
                break;
            case R.id.m_sure_tv:
                RxBus.get().post("refresh", new CouponItem("agree_xieyi"));

                finish();
                break;
        }
    }
}
