/*
 * Works as an in-app browser over a single WebView. initView configures the settings and reads url
 * and title, initListener routes links and progress, and initData loads the URL or finishes at
 * once when none was given. Back navigation walks the WebView history before leaving the screen,
 * and refresh reloads the current page.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rendador.haoyunwang.R;

/**
 * 通用网页页面：加载 extra "url"，标题为 extra "title"（为空时用网页自己的标题）。
 * http/https 链接在本页打开，其他协议（tel:、weixin:、alipays: 等）交给系统处理。
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public String url;
    public String title;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setPageTitle(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                String scheme = Uri.parse(link).getScheme();
                // Returning false lets the WebView load http and https itself. Any other scheme is
                // handed to the system as an ACTION_VIEW intent, and returning true stops the
                // WebView from loading it.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    showToast("无法打开该链接");
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides once progress reaches 100.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent wins; the page's own title is used only when none was
                // passed.
                if (TextUtils.isEmpty(title)) {
                    setPageTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(url)) {
            // Without a URL there is nothing to show, so the screen closes right away.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void refresh() {
        webView.reload();
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView and only leaves the screen
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
