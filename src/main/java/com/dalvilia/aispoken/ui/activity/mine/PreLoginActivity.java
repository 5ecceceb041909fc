/*
 * Drives the login entry screen. The agreement checkbox toggles agreed, and the WeChat button
 * calls UMShareAPI.getPlatformInfo with authListener. authListener.onComplete packs the returned
 * profile map into ParamsInfos and hands it to ThirdPartyLoginManager, which answers through
 * onSuccess or onFailed. Both post a Message to messageHandler, so the toast and finish run on the
 * handler's looper. Cancelling authorization posts a login_cancel event on RxBus, and the
 * other-login button replaces this screen with MobileLoginActivity.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.binding.ActivityPreloginBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ThirdPartyLoginManager;
import com.dalvilia.aispoken.network.bean.ParamsInfos;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.AgreementDialog;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Login entry screen: WeChat authorization through UMShareAPI, or a switch to MobileLoginActivity.
 * WeChat authorization only starts once agreed is true.
 */
public class PreLoginActivity extends BaseActivity<ActivityPreloginBinding> implements View.OnClickListener, ThirdPartyLoginManager.LoginCallback {
    /**
     * Starts false for each new activity instance; the checkbox flips it and the agreement dialog
     * callback sets it to true.
     */
    boolean agreed = false;
    ImageView choiceImage;
    UMShareAPI shareApi;

    /**
     * Passes this activity as the LoginCallback, so the login result arrives in onSuccess or
     * onFailed below.
     */
    private void loginByWeixin(ParamsInfos params){
        ThirdPartyLoginManager.getInstance(this).loginWithParams(params, this);
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what == 1 carries the login failure message
            if (msg.what == 1){
                String message = (String) msg.obj;
                Toast.makeText(PreLoginActivity.this,getString(R.string.登录重试)+":"+ message,Toast.LENGTH_SHORT).show();
            }
            // Runs for both outcomes: what 0 from onSuccess closes silently, and what 1 shows the
            // toast first and then closes.
            finish();
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only a platform name containing "wx" is handled; any other platform completes
            // without a login call.
            if (share_media.getName().contains("wx")){
                ParamsInfos params = new ParamsInfos();
                params.authtype = "weixin";
                params.authname = map.get("name");
                // The openid serves as the password and the unionid goes in its own field; keys
                // missing from map give null.
                params.authpassword = map.get("openid");
                params.authunionid = map.get("unionid");
                params.name = map.get("name");
                // Only the exact value 男 maps to "m"; any other value, including null, maps to
                // "f".
                params.sex = ("男".equals(map.get("gender"))?"m":"f");
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = map.get("iconurl");

                loginByWeixin(params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // A prompt appears only when the error message contains the not-installed text; all
            // other errors are dropped without feedback.
            if (throwable.getMessage().contains(getString(R.string.没有安装应用))){
                showError(getString(R.string.请先安装微信));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Tells subscribers on the "refresh" tag that the user backed out of authorization.
            RxBus.get().post("refresh",new CouponItem("login_cancel"));
        }
    };

    /**
     * Any exception from startActivity is caught and printed, so a failed launch leaves the caller
     * running.
     */
    public static void start(Activity from){
        try {
            Intent intent = new Intent(from,PreLoginActivity.class);
            from.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.sign_weixin_btn).setOnClickListener(this);
        findViewById(R.id.sign_other_btn).setOnClickListener(this);
        findViewById(R.id.user_statement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);

        choiceImage = findViewById(R.id.m_choice_iv);
        choiceImage.setOnClickListener(this);
        shareApi = UMShareAPI.get(this);

        Utils.UMInit(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityPreloginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exitBtn:
                // Posts a userinfo event on the "refresh" tag before closing, and the exit
                // animation is applied after finish.
                RxBus.get().post("refresh",new CouponItem("userinfo"));
                finish();
                overridePendingTransition(R.anim.exportclose,0);
                break;

            case R.id.user_statement:
                HelpActivity.startWithTitle(this,getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;

            case R.id.privacy:
                HelpActivity.startWithTitle(this,getString(R.string.app_name)+getString(R.string.隐私政策), Utils.getPrivacyUrl());

                break;

            case R.id.m_choice_iv:
                if (agreed){
                    agreed = false;
                    choiceImage.setImageResource(R.mipmap.icon_unchoose);
                }else {
                    agreed = true;
                    choiceImage.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;

            case R.id.sign_other_btn:
                startActivity(new Intent(this,MobileLoginActivity.class));
                finish();
                break;

            case R.id.sign_weixin_btn:
                // With consent already given, authorization starts at once and the screen
                // finishes; the profile then reaches authListener.
                if (agreed){
                    shareApi.getPlatformInfo(this,SHARE_MEDIA.WEIXIN,authListener);
                    finish();
                } else {
                    // Without consent the dialog asks first. Its callback sets agreed, shows the
                    // checked icon through the binding, and runs the same authorization and finish
                    // as the agreed branch.
                    AgreementDialog agreementDialog = new AgreementDialog(this);
                    agreementDialog.setCallback(new SimpleCallback() {
                        @Override
                        public void callBack() {
                            agreed = true;
                            binding.choiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            shareApi.getPlatformInfo(PreLoginActivity.this,SHARE_MEDIA.WEIXIN,authListener);
                            finish();
                        }
                    });
                    agreementDialog.show();
                }
                break;

                default:
                    break;
        }
    }

    @Override
    protected boolean isPortraitOnly() {
        return false;
    }

    @Override
    public void onSuccess() {
        Message message = new Message();
        // A what of 0 takes messageHandler's silent branch, which only finishes the screen.
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onFailed(String errorMsg) {
        Message message = new Message();
        // A what of 1, with the error text in obj, selects the toast branch in messageHandler.
        message.what = 1;
        message.obj = errorMsg;
        messageHandler.sendMessage(message);
    }
}
