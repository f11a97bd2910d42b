/*
 * Shows a sale landing page: a count passed in by the caller, an ad banner whose image address is
 * read from preferences, and buttons that open publishing screens. Two buttons open
 * PublishBargainCarNewActivity with code "2" or "1", and another opens PublishBargainCarActivity.
 * A result with request code 1001 and RESULT_OK closes this page.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;

/**
 * @description: 二手叉车直卖
 */
public class SaleCarActivity extends BaseActivity {

    public TextView tv_num;

    public TextView tv_sale_new;

    public TextView tv_sale_used;

    public ImageView iv_ad;

    public RelativeLayout rl_goto_publish;

    public String number;

    public ImageButton img_back;

    @Override
    public void initView() {
        setPageTitle("二手叉车直卖");
        rl_goto_publish = findViewById(R.id.rl_goto_publish);
        img_back = findViewById(R.id.img_back);
        tv_num = findViewById(R.id.tv_num);
        tv_sale_new = findViewById(R.id.tv_sale_new);
        tv_sale_used = findViewById(R.id.tv_sale_used);
        iv_ad = findViewById(R.id.iv_ad);

        // number is optional. When it is missing or empty, tv_num keeps the text from its layout.
        number = getIntent().getStringExtra("number");
        if (!TextUtils.isEmpty(number)){
            tv_num.setText(number);
        }

        // Uses the saved banner_code address and falls back to a built-in image when none is
        // saved. A saved empty value skips loading, so iv_ad keeps its layout image.
        String bannerCode = SpUtils.getInstance().getString("banner_code",
                "https://img.service.example/Public/upload/banner/2025-05-12/\u5fae\u4fe1\u56fe\u7247_20250512101759.jpg");
        if (!TextUtils.isEmpty(bannerCode)){
            // The placeholder shows while the image loads. dontAnimate and dontTransform make
            // Glide draw the image without a fade and without its own cropping, which leaves
            // scaling to the ImageView.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_default_img2);
            options.dontAnimate();
            options.dontTransform();
            Glide.with(this).load(bannerCode).apply(options).into(iv_ad);
        }
    }

    @Override
    public void initListener() {
        rl_goto_publish.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_sale_new.setOnClickListener(this);
        tv_sale_used.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_salecar;
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started for result with request code 1001 returns RESULT_OK, this page
        // closes as well. Other codes and cancelled results leave it open.
        if (requestCode == 1001){
            if (resultCode == RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v, int ids) {
        switch (ids){
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_goto_publish:
                ActivityUtil.start(this, PublishBargainCarActivity.class, false);
                break;
            case R.id.tv_sale_new:
                // The new-sale button passes "2" and the used-sale button passes "1", each with a
                // null last argument.
                PublishBargainCarNewActivity.Companion.start(this, "2", null);
                break;
            case R.id.tv_sale_used:
                PublishBargainCarNewActivity.Companion.start(this, "1", null);
                break;
        }
    }

    /**
     * Takes a View so it matches a click-handler signature, though the view itself is not used.
     */
    public void callPhone(View view) {
        MyUtils.call_phone("4000000000", this);
    }
}
