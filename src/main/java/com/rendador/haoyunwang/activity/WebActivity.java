/*
 * Renders an HTML string from the launch intent in a WebView under the intent's title. The
 * layout's progress bar is hidden because the content is handed over whole rather than loaded from
 * a URL, and the WebView is destroyed with the activity.
 */
package com.rendador.haoyunwang.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendador.haoyunwang.R;

/**
 * 显示一段 HTML 文本（extra "html"，调用方已把 &lt; &gt; 等实体还原），标题为 extra "title"。
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        setPageTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String html = getIntent().getStringExtra("html");
        // A null base URL is used, and a missing extra becomes "", which renders a blank page. The
        // text is decoded as UTF-8 so non-ASCII content displays correctly.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        webView.destroy();
        super.onDestroy();
    }
}
