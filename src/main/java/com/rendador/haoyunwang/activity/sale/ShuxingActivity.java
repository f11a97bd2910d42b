/*
 * Shows a product's specification text, which arrives as HTML in the "specification" intent extra.
 * The HTML is rendered with Html.fromHtml into a TextView. A WebView is also set up with wide
 * viewport, overview mode, no cache, zoom off, normal layout and 200 percent text zoom, and it is
 * destroyed when the activity is destroyed.
 */
package com.rendador.haoyunwang.activity.sale;

import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;

/**
 * 功能：商品规格
 */
public class ShuxingActivity extends BaseActivity {
    public ImageButton backimg;
    public TextView tv_shuxing;
    public ScrollView sv_2;
    public WebView web_2;
    /**
     * Holds the raw HTML from the intent. It is set only in initView.
     */
    public String specification;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_flash_guige;
    }

    @Override
    public void initView() {
        setPageTitle("规格参数");
        backimg = findViewById(R.id.back);
        tv_shuxing = findViewById(R.id.tv_shuxing);
        sv_2 = findViewById(R.id.sv_2);
        web_2 = findViewById(R.id.web_2);
        //设置自适应屏幕，两者合用
        WebSettings set =web_2.getSettings();
        set.setUseWideViewPort(true); //将图片调整到适合webview的大小
        set.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);   //设置 缓存模式
        set.setSupportZoom(false);   //不支持缩放
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); //文本适应屏幕
        // A text zoom of 200 draws the WebView's text at twice the default size.
        set.setTextZoom(200);
        specification = getIntent().getStringExtra("specification");
        // Html.fromHtml turns tags such as <br> and <b> into styled text for the TextView.
        tv_shuxing.setText(Html.fromHtml(specification));
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view, int id) {
        // Only the back button is registered, so this switch handles just R.id.back.
        switch (id){
            case R.id.back:
                finish();
                break;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after the superclass teardown frees its native resources when the
        // screen closes.
        web_2.destroy();
    }
}
