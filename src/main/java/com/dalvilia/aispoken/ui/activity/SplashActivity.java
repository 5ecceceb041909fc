/*
 * Runs the app's first screen, which either asks for consent or goes on to the main screen.
 * initView compares the stored version code with the current one: if they match it calls init at
 * once, and if not it shows the privacy dialog. Consent, given by the agreement dialog's button or
 * an "agree_xieyi" event, saves the version code and calls init. init sets up the libraries,
 * starts token refresh and fetches the config; when that finishes, a background thread runs
 * initBackground, which posts a delayed MSG_GO_MAIN to open MainActivity. The back key and
 * "refuse_xieyi" events cancel that navigation and show the agreement dialog again, all through
 * the shared handler.
 */
package com.dalvilia.aispoken.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfigHolder;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.SplashBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.AccessTokenManager;
import com.dalvilia.aispoken.manager.ConfigManager;
import com.dalvilia.aispoken.manager.config.DeviceInfo;
import com.dalvilia.aispoken.ui.activity.mine.HelpActivity;
import com.dalvilia.aispoken.ui.dialog.PrivacyDialog;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.commonsdk.UMConfigure;

import log.util.core.Logger;

public class SplashActivity extends BaseVBActivity<SplashBinding>{

    /**
     * Message codes for the handler; each must differ from the others, since the switch below
     * picks an action by msg.what alone.
     */
    private  static  final  int  MSG_GO_MAIN = 1;
    private  static  final  int  MSG_SHOW_HELP = 2;
    private static final int EXIT_MESSAGE_WHAT = 2000;
    /**
     * Preference key for the last version code whose terms were accepted; the agree paths write
     * the same literal "version".
     */
    public static final String VERSION_KEY = "version";

    /**
     * Has no explicit Looper, so it uses the looper of the thread that builds the activity, which
     * is the main thread; dialogs and activity starts below therefore run on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    navigateToMain();
                    break;
                case MSG_SHOW_HELP:
                    // arg1 comes from LinkSpan.type: 1 opens the user terms title, and any other
                    // value (2 is used) opens the privacy policy title.
                    if (msg.arg1==1){
                        HelpActivity.startWithTitle(SplashActivity.this, "用户服务条款", (String) msg.obj);
                    }else{
                        HelpActivity.startWithTitle(SplashActivity.this, getString(R.string.app_name) + "隐私政策", (String) msg.obj);
                    }
                    break;
                case EXIT_MESSAGE_WHAT:
                    showAgreementDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化后台内容
     */
    private void initBackground(){
        // initBaseConfig runs only when deviceDescription passes StringUtil.check; navigation is
        // scheduled in both cases.
        if (StringUtil.check(DeviceInfo.getInstance().deviceDescription)){
            BaseApplication.getInstance().initBaseConfig();

        }
        // initBackground runs on the thread from startBackgroundInit, so scheduling is handed back
        // to the UI thread.
        runOnUiThread(this::scheduleMainNavigation);
    }

    private void showWelcomeDialog() {
        Dialog  dialog=new PrivacyDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showAgreementDialog() {

        final Dialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        dialog.show();
        dialog.setCancelable(false);
        // The custom layout is set after show() and the views are looked up after that, so
        // findViewById searches this layout.
        dialog.setContentView(com.dalvilia.aispoken.R.layout.dialog_statement);
        TextView titleTV = dialog.findViewById(com.dalvilia.aispoken.R.id.m_title_tv);
        TextView contextTv = dialog.findViewById(R.id.content);
        titleTV.setText("欢迎使用" + getString(R.string.app_name));
        String content = "感谢您的信任，这对我们而言非常重要。为继续向您提供服务，需请您先同意《用户协议》与《隐私协议》。若您无法认可上述政策及服务条款，很抱歉，我们将无法继续为您提供服务。";
        SpannableString contentString = new SpannableString(content);
        String userProtocol = "《用户协议》";
        // Finds every occurrence: index starts at -1, so ++index searches from 0, and after a
        // match at i the next search starts at i+1. The span length 6 is the length of "《用户协议》";
        // this text contains one occurrence of each title.
        for (int index = -1; (index = content.indexOf(userProtocol, ++index)) != -1; ) {
            contentString.setSpan(new LinkSpan(SplashActivity.this, 1, Utils.getAgreementUrl()),
                    index, index + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        String privacyProtocol = "《隐私协议》";
        for (int index = -1; (index = content.indexOf(privacyProtocol, ++index)) != -1; ) {
            contentString.setSpan(new LinkSpan(SplashActivity.this, 2, Utils.getPrivacyUrl()),
                    index, index + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        contextTv.setText(contentString);
        contextTv.setMovementMethod(LinkMovementMethod.getInstance());
        View agree = dialog.findViewById(com.dalvilia.aispoken.R.id.agreement);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the current version code makes initView skip the welcome dialog on later
                // launches until the version code changes.
                SPUtils.put("version", Utils.getVersionCode());
                init();
                dialog.dismiss();
            }
        });
        View disAgree = dialog.findViewById(com.dalvilia.aispoken.R.id.disagreement);
        disAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                dialog.dismiss();
            }
        });
    }

    /**
     * Records consent before the libraries are initialised and token refresh starts; the config
     * fetch and, after it, navigation follow.
     */
    private void init() {
        SPUtils.put("agree_permission", true);
        BaseApplication.getInstance().initLibraries();
        AccessTokenManager.getInstance().startAutoRefresh();
        runOnUiThread(this::fetchAdConfig);
    }

    /**
     * 获取广告配置
     */
    private void fetchAdConfig() {
        ConfigManager.getInstance().refreshConfig(new ConfigManager.OnFinishListener() {
            @Override
            public void finish() {
                // A failure to copy the ad URL is only printed, so startBackgroundInit still runs
                // and navigation still happens.
                try {
                    AppConfigHolder.getInstance().getConfig().setAdUrl(ConfigManager.getInstance().getAdUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startBackgroundInit();
            }
        });
    }

    private void startBackgroundInit(){
        new Thread(this::initBackground).start();
    }

    /**
     * 延迟跳转到主页
     */
    private void scheduleMainNavigation() {
        // The 1500 ms delay leaves time for the back key to cancel with removeMessages before
        // MainActivity opens.
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 1500);
    }

    /**
     * 跳转到主页
     */
    private void navigateToMain() {
        // Clearing every pending message keeps a second MSG_GO_MAIN from opening MainActivity
        // twice.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected  void  initView(){
        // With nothing stored, the default 0 is compared, so a first launch shows the welcome
        // dialog unless the version code is 0.
        int versionCode = (int) SPUtils.get(VERSION_KEY, 0);
        if (versionCode == Utils.getVersionCode()) {
            init();
        } else {
            showWelcomeDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_GO_MAIN so MainActivity is not started after this activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.print("onKeyDown");
        // 4 is KeyEvent.KEYCODE_BACK; every other key keeps its default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Back counts as refusal: it reports a refused grant to UMConfigure, clears the flag,
        // cancels pending navigation and shows the agreement dialog. Returning true consumes the
        // key, so the activity does not close.
        UMConfigure.submitPolicyGrantResult(this, false);
        SPUtils.put("agree_permission", false);
        handler.removeMessages(MSG_GO_MAIN);
        handler.sendEmptyMessage(EXIT_MESSAGE_WHAT);
        return true;
    }

    /**
     * A link that does not open HelpActivity itself; a click posts MSG_SHOW_HELP carrying url and
     * type, and the handler picks the title. It draws in the theme colour with no underline.
     */
    private class LinkSpan extends ClickableSpan {

        private Context context;
        private String url;
        int type;
        public LinkSpan(SplashActivity context, int type, String url) {
            this.context = context;
            this.url = url;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            Message message = handler.obtainMessage(MSG_SHOW_HELP);
            message.obj = this.url;
            message.arg1 = type;
            message.sendToTarget();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Handles the agree and refuse codes posted on the "refresh" tag; any other code is ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponItem event) {
        String code = event.code;
        if (code.equals("agree_xieyi")) {
            // Does the same as the agreement dialog's agree button.
            SPUtils.put("version", Utils.getVersionCode());
            init();
        } else if (code.equals("refuse_xieyi")) {
            UMConfigure.submitPolicyGrantResult(this, false);
            SPUtils.put("agree_permission", false);
            handler.sendEmptyMessage(EXIT_MESSAGE_WHAT);
        }
    }
}
