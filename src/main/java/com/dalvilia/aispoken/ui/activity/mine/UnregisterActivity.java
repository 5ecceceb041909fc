/*
 * Shows a web page about deleting the account and, once the user confirms, sends a UserUnregister
 * request. onClick disables the confirm control and opens a dialog, and choosing position 1 runs
 * submitUnregister. The network callbacks send message codes to handler on the main thread.
 * MSG_AUTH_ERROR re-enables confirm and shows an error dialog. MSG_UNREGISTER_OK shows a toast and
 * calls onUnregisterSuccess, which clears local account data and finishes. The back control moves
 * through the WebView's history before it closes the screen.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient3;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityUnregisterBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import okhttp3.MediaType;

public class UnregisterActivity extends BaseActivity<ActivityUnregisterBinding> implements View.OnClickListener{

    /**
     * Message codes that the request callbacks send to handler.
     */
    private static final int MSG_UNREGISTER_OK = 1;
    private static final int MSG_AUTH_ERROR    = 2;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_ERROR:
                    // Re-enables the confirm control, because a failed request must let the user
                    // try again.
                    findViewById(R.id.confirm).setClickable(true);
                    // A null listener makes this an information-only dialog; no button runs any
                    // code.
                    Utils.showTip(UnregisterActivity.this,
                            getString(R.string.认证出错), getString(R.string.取消),
                            getString(R.string.知道了),
                            null);
                    break;
                case MSG_UNREGISTER_OK:
                    Toast.makeText(UnregisterActivity.this, getString(R.string.注销成功), Toast.LENGTH_LONG).show();
                    onUnregisterSuccess();
                    break;
            }
            return false;
        }
    });

    private void submitUnregister() {
        // Reads the credentials of the logged-in user. SetActivity opens this screen only while a
        // user is logged in.
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("authtype", userInfo.authType);
        paramMap.put("authname", userInfo.authName);
        paramMap.put("authpassword", userInfo.authPassword);
        paramMap.put("authunionid", userInfo.authUnionid);
        // Uses buildCommonJson with the four auth fields, unlike the token-based builder used for
        // the subscription list.
        String paramJson = RequestParams.buildCommonJson("UserUnregister", paramMap);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), paramJson);
        HttpRequestUtil.requestData(ApiClient3.getInstance().post(ApiUrls.getApiUrl(), body), new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean json) {
                        handler.sendEmptyMessage(MSG_UNREGISTER_OK);
                    }

                    @Override
                    public void onDefeat(String err, String msg) {
                        Message message = handler.obtainMessage(MSG_AUTH_ERROR);
                        message.obj = msg;
                        message.sendToTarget();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A transport failure is shown with the same dialog as a rejected request,
                        // but it carries no message.
                        handler.sendEmptyMessage(MSG_AUTH_ERROR);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Launches this activity from the given one. Any exception from startActivity is printed and
     * swallowed, so the caller simply stays where it is.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, UnregisterActivity.class);
            activity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Unlike SetActivity.logout, this deletes the whole root directory and does not clear SPUtils.
     * It also posts only the "userinfo" refresh. SetActivity hides its account rows in onResume
     * once clearUserInfo has run.
     */
    public void onUnregisterSuccess() {
        UMShareAPI.get(UnregisterActivity.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);

        FileUtil.deleteDir(CommonConfig.getRootPath());
        UserInfoStore.getInstance().clearUserInfo();

        UserPrefs.getInstance().setVipEndTime("");
        UserPrefs.getInstance().setVipStatus("-1");
        RxBus.get().post("refresh", new CouponItem("userinfo"));
        finish();
    }

    @Override
    protected void initView() {
        binding.includedLayout.titleTv.setText(getString(R.string.注销账号));
        Utils.setStatusBar(this, binding.includedLayout.statusBar);
        // Clears the cache, form data, history and all WebStorage data before loading, so the page
        // never shows content or stored state from an earlier visit.
        binding.webView.clearCache(true);
        binding.webView.clearFormData();
        binding.webView.clearHistory();
        WebStorage.getInstance().deleteAllData();

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.progressWheel.setBarWidth(Utils.dip2px(this, 1.5f));
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the loading overlay is hidden. Any lower value shows it, and it is only
                // set when it is not already visible.
                if (100 == progress) {
                    binding.loadingLayout.setVisibility(View.GONE);
                } else {
                    if (binding.loadingLayout.getVisibility() != View.VISIBLE) {
                        binding.loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https URLs load in place. Returning true for any other scheme
                // (such as "tel:") makes the WebView ignore it rather than hand it to another app.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        binding.webView.loadUrl("https://www.app.example/newapp/unregister.html");
        binding.includedLayout.backIv.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityUnregisterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                // Disabled while the dialog is open so it cannot be opened twice. The dialog
                // callback re-enables it after any choice, including cancel.
                findViewById(R.id.confirm).setClickable(false);
                Utils.showTip(this,
                        getString(R.string.注销账号) + "!",
                        getString(R.string.取消),
                        getString(R.string.注销),
                        new OnItemClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                if (position == 1) {
                                    submitUnregister();
                                }
                                findViewById(R.id.confirm).setClickable(true);
                            }
                        });
                break;
            case R.id.m_back_iv:
                // The back icon steps through the page's own navigation first and finishes only
                // when there is no earlier page.
                if(binding.webView.canGoBack()){
                    binding.webView.goBack();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the WebView so it stops its extra work
        // while the screen is hidden.
        binding.webView.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        binding.webView.onResume();
    }

}
