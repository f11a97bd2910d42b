/*
 * Shows a static software-introduction page from its layout, setting the title and wiring only the
 * back button, which finishes the activity.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.ImageButton;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;

/**
 * 软件介绍
 **/
public class AppInfoActivity extends BaseActivity {
    public ImageButton img_back;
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
        setPageTitle("软件介绍");
        // initListener sets a listener on img_back, so it depends on this binding having run
        // first.
        img_back = findViewById(R.id.img_back);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_app_info;
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
