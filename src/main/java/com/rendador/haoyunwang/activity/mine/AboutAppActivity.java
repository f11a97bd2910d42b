/*
 * Shows the app's version and opens the software-introduction and business-licence pages, plus a
 * browser jump to the filing site. initView binds the views, initListener routes their taps
 * through onClick, and initData writes the version name that PackageUtils reports.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.PackageUtils;

/**
 * 关于应用
 **/
public class AboutAppActivity extends BaseActivity {
    public TextView tv_version_name,tv_app_info,tv_business;
    public ImageButton img_back;
    /**
     * Takes a View so it has the signature a layout onClick attribute needs; no listener in this
     * class points to it. The BROWSABLE category limits the VIEW intent to apps that can be opened
     * from a link.
     */
    public void beian(View v){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://beian.miit.gov.cn"));
        this.startActivity(intent);
    }
    @Override
    public void initData() {
        // The label is rebuilt on each initData call, so it always shows the current version name.
        String version = PackageUtils.getVersionName(this);
        tv_version_name.setText("版本："+version);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        tv_app_info.setOnClickListener(this);
        tv_business.setOnClickListener(this);

    }

    @Override
    public void initView() {
        setPageTitle("关于安达通");
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_app_info = findViewById(R.id.tv_app_info);
        tv_business = findViewById(R.id.tv_business);
        img_back = findViewById(R.id.img_back);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_about_app;
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_app_info:
                ActivityUtil.start(this,AppInfoActivity.class,false);
                break;
            case R.id.tv_business:
                ActivityUtil.start(this,AppBusinessActivity.class,false);
                break;
        }
    }
}
