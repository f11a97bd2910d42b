/*
 * Displays the business licence image. Glide loads it from the URL stored under BusinessLicense in
 * SpUtils, or from a built-in fallback URL when none is stored. The back button is the only
 * action.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.SpUtils;

/**
 * 营业执照
 **/
public class AppBusinessActivity extends BaseActivity {
    public ImageButton img_back;
    public ImageView iv_business;

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("营业执照");
        iv_business = findViewById(R.id.iv_business);
        img_back = findViewById(R.id.img_back);
        // with(this) ties the image load to this activity, so Glide follows the screen's
        // lifecycle.
        Glide.with(this).load(SpUtils.getInstance().getString("BusinessLicense", "http://test.app-server.example/Public/upload/banner/2021-11-23/619c8492a1c22.png")).into(iv_business);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_app_business;
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
