/*
 * Implements a sign-in screen with two routes: an SMS code, and WEIXIN authorization through the
 * Umeng share API. A send-code click validates the phone number and posts a SendAuthCode request,
 * and the returned code is stored in authCode. The login click compares the typed code against
 * authCode before handing the phone number to ThirdPartyLoginManager. Callbacks from the SMS
 * request and from ThirdPartyLoginManager post Messages to handler, which dismisses loading, shows
 * toasts, starts the resend countdown or finishes the activity. Both routes are gated on the
 * agreed flag: when it is unset, an AgreementDialog is shown, and its callback sets the flag and
 * continues the chosen route.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ValidationUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.WithdrawLoginBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.ThirdPartyLoginManager;
import com.dalvilia.aispoken.network.bean.ParamsInfos;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.AgreementDialog;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MobileLoginActivity extends BaseActivity<WithdrawLoginBinding> implements ThirdPartyLoginManager.LoginCallback, View.OnClickListener {
    /**
     * Set by the checkbox icon or by either AgreementDialog callback; the SMS login and WEIXIN
     * authorization proceed only while it is true.
     */
    boolean agreed = false;
    String phone;
    /**
     * Holds the code returned by the SMS service; it stays null until a send succeeds, and since
     * equals(null) is false, attemptLogin rejects every typed code before then.
     */
    String authCode;
    String verifyCode;
    /**
     * Seconds left before the send-code label becomes clickable again; reset to countdownTotal in
     * initView and when a countdown ends.
     */
    private int countdownSeconds;
    private final int countdownTotal = 60;
    /**
     * Message codes for handler; they must stay distinct, and msgFailed and msgToast carry their
     * text in obj.
     */
    public final int msgLogin = 2000;
    public final int msgSuccess = 0;
    public final int msgFailed = 1;
    public final int msgCodeSent = 2;
    public final int msgToast = 3;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity's
     * fields, the main thread, which lets the network callbacks hand UI work back to it.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgLogin:
                    login();
                    break;
                // Login succeeded: dismiss the loading indicator and close the screen.
                case msgSuccess:
                    dismissLoading();
                    finish();
                    break;
                // Login failed: show the reason, post a login_cancel event to "refresh"
                // subscribers on RxBus, and close the screen.
                case msgFailed:
                    dismissLoading();
                    String message = (String) msg.obj;
                    Toast.makeText(MobileLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    RxBus.get().post("refresh", new CouponItem("login_cancel"));
                    finish();
                    break;
                // The SMS was sent: show a notice and lock the send-code label for the countdown.
                case msgCodeSent:
                    showError(getString(R.string.验证码已发送) + "!");
                    startCountdown();
                    break;
                case msgToast:
                    String toastMsg = (String) msg.obj;
                    Toast.makeText(MobileLoginActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which is empty by
            // default.
            return false;
        }
    });
    String phoneInput;

    UMShareAPI shareApi;
    String extraText;
    String extraData;

    /**
     * Decrements before drawing, so a start of 60 shows 59s after the first second, and later
     * reaches 0s; the next tick takes the count to -1, which restores the label text, colour and
     * clickability and resets the count to 60.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                binding.sendCodeText.setText(getString(R.string.获取验证码) + "(" + String.valueOf(countdownSeconds) + "s)");
                binding.sendCodeText.setTextColor(getResources().getColor(R.color.third_color));
                handler.postDelayed(this, 1000);
            } else {
                binding.sendCodeText.setText(getString(R.string.获取验证码));
                countdownSeconds = countdownTotal;
                binding.sendCodeText.setClickable(true);
                binding.sendCodeText.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };


    /**
     * Reached through msgLogin; it starts the SMS login without the code check or loading
     * indicator that attemptLogin applies.
     */
    private void login() {
        ThirdPartyLoginManager.getInstance(this).loginWithSms(phone, this);
    }

    /**
     * The result comes back through onSuccess or onFailed, the same as for the SMS login.
     */
    private void loginWithWechat(ParamsInfos paramsInfos) {
        ThirdPartyLoginManager.getInstance(this).loginWithParams(paramsInfos, this);
    }


    /**
     * Disables the label and shows the starting count, then schedules the first tick one second
     * later; each tick reschedules itself.
     */
    private void startCountdown() {
        binding.sendCodeText.setClickable(false);
        binding.sendCodeText.setText("获取验证码(" + String.valueOf(countdownSeconds) + "s)");
        binding.sendCodeText.setTextColor(getResources().getColor(R.color.third_color));
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Posts a JSON body with the phone number and a sign name to the SMS endpoint. A failure or a
     * rejection surfaces as a toast via msgToast; a success stores the returned code and posts
     * msgCodeSent.
     */
    private void sendAuthCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("telephone", phone);
        map.put("signname", "示例科技");
        String json = RequestParams.buildCommonJson("SendAuthCode", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestData(ApiClient3.getInstance().postSms(ApiUrls.getSmsUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onFailure(String message) {
                Message m = new Message();
                m.obj = message;
                m.what = msgToast;
                handler.sendMessage(m);
            }

            @Override
            public void onDefeat(String state, String message) {
                Message m = new Message();
                m.obj = message;
                m.what = msgToast;
                handler.sendMessage(m);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A later send overwrites this value, so only the newest code passes the check in
                // attemptLogin.
                authCode = responseBean.authcode;
                handler.sendEmptyMessage(msgCodeSent);
            }
        });

    }

    /**
     * Called only after onClick has checked the phone format, a non-empty code and agreement. On a
     * match, it shows a loading indicator that handler dismisses on msgSuccess or msgFailed.
     */
    private void attemptLogin() {
        // Check the entered verification code
        if (!verifyCode.equals(authCode)) {
            showError(getString(R.string.验证码不正确) + "!");
            return;
        }

        showLoading(getString(R.string.登录中));
        ThirdPartyLoginManager.getInstance(this).loginWithSms(phone, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result so the Umeng API can complete the authorization started by
        // getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        // Must be set before any send, because startCountdown and countdownRunnable read it.
        countdownSeconds = countdownTotal;

        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);

        binding.sendCodeText.setOnClickListener(this);
        binding.loginText.setOnClickListener(this);
        binding.choiceIcon.setOnClickListener(this);
        binding.wxLayout.setOnClickListener(this);
        binding.privacyText.setOnClickListener(this);
        binding.userStatementText.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = WithdrawLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone number is re-read from the field on each click, so an edit takes effect on
            // the next send.
            case R.id.m_code_tv:
                phone = binding.phoneEdit.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    showError(getString(R.string.请输入手机号码) + "!");
                } else if (!ValidationUtil.isPhoneNumber(phone)) {
                    showError(getString(R.string.手机号格式不正确) + "!");
                } else {
                    sendAuthCode();
                }
                break;
            // Checks run in order (empty phone, phone format, empty code, agreement); the first
            // failure shows its error and stops.
            case R.id.m_login_tv:
                verifyCode = binding.codeInput.getText().toString();
                phone = binding.phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showError(getString(R.string.请输入手机号码) + "!");
                } else if (!ValidationUtil.isPhoneNumber(phone)) {
                    showError(getString(R.string.手机号格式不正确) + "!");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showError(getString(R.string.请输入验证码) + "!");
                } else if (!agreed) {
                    // Accepting the dialog ticks the checkbox and resumes the login with the phone
                    // and code already read.
                    AgreementDialog agreementDialog = new AgreementDialog(this);
                    agreementDialog.setCallback(new SimpleCallback() {
                        @Override
                        public void callBack() {
                            agreed = true;
                            binding.choiceIcon.setImageResource(R.mipmap.icon_choice_blue);
                            attemptLogin();
                        }
                    });
                    agreementDialog.show();
                } else {
                    attemptLogin();
                }
                break;
            case R.id.m_choice_iv:
                // Flips agreement and swaps the checkbox icon to match.
                if (agreed) {
                    agreed = false;
                    binding.choiceIcon.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    agreed = true;
                    binding.choiceIcon.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
            case R.id.wx:
                // Uses the same agreement gate, then requests WEIXIN platform info; the results
                // arrive in authListener.
                if (!agreed) {
                    AgreementDialog agreementDialog = new AgreementDialog(this);
                    agreementDialog.setCallback(new SimpleCallback() {
                        @Override
                        public void callBack() {
                            agreed = true;
                            binding.choiceIcon.setImageResource(R.mipmap.icon_choice_blue);
                            shareApi.getPlatformInfo(MobileLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        }
                    });
                    agreementDialog.show();
                } else {
                    shareApi.getPlatformInfo(MobileLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.privacy:
                HelpActivity.startWithTitle(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
                break;
            case R.id.user_statement:
                HelpActivity.startWithTitle(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and countdown ticks so that none runs against the destroyed
        // activity's views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = msgSuccess;
        handler.sendMessage(message);
    }

    @Override
    public void onFailed(String msg) {
        Message m = new Message();
        m.what = msgFailed;
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * Receives Umeng authorization results for the WEIXIN request started in onClick.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Maps the returned profile to ParamsInfos: openid is sent as authpassword and unionid
            // as authunionid, and the contact fields are sent empty.
            if (platform.getName().contains("wx") ) {
                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.authtype = "weixin";
                paramsInfos.authname = data.get("name");
                paramsInfos.authpassword = data.get("openid");
                paramsInfos.authunionid = data.get("unionid");
                paramsInfos.name = data.get("name");
                // Only a gender value equal to the fixed string becomes m; any other value,
                // including a missing one, becomes f.
                paramsInfos.sex = "男".equals(data.get("gender")) ? "m" : "f";
                paramsInfos.qq = "";
                paramsInfos.telephone = "";
                paramsInfos.weixin = "";
                paramsInfos.email = "";
                paramsInfos.photo = data.get("iconurl");
                loginWithWechat(paramsInfos);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // Only the not-installed error for WEIXIN shows a message; other errors are ignored.
            if(t.getMessage().contains("没有安装应用")) {
                if (platform.getName().contains("wx")) {
                    showError(getString(R.string.请先安装微信));
                }

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Posts the same login_cancel event as a failed login, but the screen stays open.
            RxBus.get().post("refresh", new CouponItem("login_cancel"));
        }
    };
}
