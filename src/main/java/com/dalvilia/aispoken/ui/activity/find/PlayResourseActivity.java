/*
 * Shows a learning-resource page in a WebView: the URL comes from the "url" intent extra and is
 * loaded with JavaScript enabled. Links with http or https stay in the same WebView, while other
 * schemes are handed to the system with ACTION_VIEW. If handing off throws, the original page URL
 * is opened externally instead. A loading layout is shown until the page reports 100 percent
 * progress.
 */
package com.dalvilia.aispoken.ui.activity.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.binding.PlayResourseBinding;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

/**
 * <p>@Description:查看学习资源</p>
 *
 */
public class PlayResourseActivity extends BaseActivity<PlayResourseBinding> implements View.OnClickListener{
    String url;
    @Override
    protected void initView() {
        binding.commonBar.statusBar.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.commonBar.statusBar);
        binding.commonBar.titleTv.setText("学习资源");
        binding.commonBar.titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Set before loadUrl and later reused as the fallback target in webClient.
        url = getIntent().getStringExtra("url");
        binding.progressWheel.setBarWidth(Utils.dip2px(this,1.5f));
        binding.webView.setWebViewClient(webClient);
        binding.webView.setWebChromeClient(chromeClient);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);
        binding.commonBar.backIv.setOnClickListener(this);
    }

    @Override
    protected View getLayoutView() {
        binding=PlayResourseBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_back_iv)
            finish();
    }

    /**
     * Returning true in every branch means the WebView never loads an intercepted URL on its own;
     * this code does it.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            try {
                Intent intent;
                // http and https links are reloaded in place; anything else, such as a custom app
                // scheme, goes to whichever app handles it.
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    webView.loadUrl(s);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                // If parsing or starting the handler throws, for example when no app can take the
                // scheme, the page's own url is opened externally instead.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
        }
    };

    public WebChromeClient chromeClient = new WebChromeClient() {
        @SuppressLint("WrongConstant")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Views are left alone once the activity is finishing, so late progress callbacks do
            // not touch a closing screen.
            if (!isFinishing()) {
                // Only exactly 100 hides the loading layout; any lower value, including one after
                // a new page starts, shows it again.
                if (100 == newProgress) {
                    binding.loadingLayout.setVisibility(View.GONE);
                } else {
                    binding.loadingLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };
}
