/*
 * Shows a web page inside a WebView under a title bar, using the address from the "url" intent
 * extra. initView reads the address, attaches both clients and then loads it. The page client
 * decides where later links open, and the chrome client shows or hides the loading view from the
 * load progress.
 */
package com.dalvilia.aispoken.ui.activity.scene;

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
import com.dalvilia.aispoken.ui.BaseActivity;
import com.dalvilia.aispoken.utils.Utils;

public class PlayResourseActivity extends BaseActivity<PlayResourseBinding> implements View.OnClickListener {
    /**
     * Holds the starting address, which is also the fallback target when a link cannot be handed
     * to another app.
     */
    String url;


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Web links stay in the WebView, other schemes are handed to the system
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                // Returning true tells the WebView that the app has handled the link, so the
                // WebView does not load it a second time.
                return true;
            } catch (Exception e) {
                // If opening the link throws, for example because no app can handle it, the
                // starting url is opened instead; the parameter url hides the field, so the field
                // is reached through PlayResourseActivity.this.
                Uri uri = Uri.parse(PlayResourseActivity.this.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        @SuppressLint("WrongConstant")
        public void onProgressChanged(WebView webView, int i) {

            // Progress runs from 0 to 100, and the loading view stays visible until it reaches
            // 100; the isFinishing check keeps the views untouched while the activity closes.
            if (!isFinishing()) {
                if (100 == i) {
                    binding.loadingView.setVisibility(View.GONE);
                } else {
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(webView, i);
        }

    };

    @Override
    protected View createContentView() {
        binding = PlayResourseBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.container.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.container);
        binding.titleBar.title.setText("学习资源");
        binding.titleBar.title.setTypeface(Typeface.DEFAULT_BOLD);
        url = getIntent().getStringExtra("url");


        binding.progressBar.setBarWidth(Utils.dip2px(this, 1.5F));


        // Both clients are attached before loadUrl, so the first page already reports its progress
        // and its links go through shouldOverrideUrlLoading.
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);
        binding.titleBar.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
