/*
 * Shows a web page in an in-app WebView, with an optional title. Callers use start or
 * startWithTitle to put the URL and title into the intent. initView reads them back, sets up the
 * title bar and progress bar, enables JavaScript and loads the URL. The Chrome client hides the
 * progress layout at 100. Both the system back key and the back arrow step back through WebView
 * history before closing. Pause and resume are forwarded to the WebView.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.HelpBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class HelpActivity extends BaseActivity<HelpBinding> implements View.OnClickListener{
    private static final String EXTRA_URL = "key_url";
    private static final String EXTRA_TITLE = "title";
    /**
     * Progress updates are ignored once the activity is finishing, so no view is touched during
     * teardown; any value below 100 shows the progress layout again, e.g. 40 shows it and 100
     * hides it.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(!HelpActivity.this.isFinishing()) {
                if (100 == newProgress) {
                    binding.progressLayout.setVisibility(View.GONE);
                } else {
                    binding.progressLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

    };
    String pageTitle;
    String url;

    /**
     * Any failure while building or starting the intent is printed and swallowed, so the caller
     * gets no signal that the page did not open.
     */
    public static void startWithTitle(Activity activity, String title, String url){
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void start(Activity activity, String url){
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The URL was stored with putExtra(String), and String is Serializable, so the cast works;
        // a missing extra gives null.
        url = (String) intent.getSerializableExtra(EXTRA_URL);
        pageTitle = intent.getStringExtra(EXTRA_TITLE);

        if(StringUtil.isNotEmpty(pageTitle)){
            binding.commonBar.titleTv.setText(pageTitle);
        }else {
            // Without a title, as when opened through start, the title bar keeps its layout text
            // and the field becomes empty instead of null.
            pageTitle = "";
        }

        Utils.setStatusBar(this,binding.commonBar.statusBar);

        binding.progressBar.setBarWidth(Utils.dip2px(this, 1.5f));

        binding.webView.setWebViewClient(binding.webView.webViewClient);
        binding.webView.setWebChromeClient(chromeClient);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);

        binding.commonBar.backIv.setOnClickListener(this);

    }

    @Override
    protected View getLayoutView() {

        binding = HelpBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }


    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()){
            binding.webView.goBack();
        }else
            finish();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.m_back_iv){
            if (binding.webView.canGoBack()){
                binding.webView.goBack();
            }else
                finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void  onResume() {
        super.onResume();
        binding.webView.onResume();
    }
}
