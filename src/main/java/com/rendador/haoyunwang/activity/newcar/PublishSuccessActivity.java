/*
 * Shows the screen that confirms a successful publish and offers two ways out. initView reads the
 * goods_id and cartype extras and binds the three buttons, and initListener then attaches click
 * handling to those views, so it needs initView to have run first. The home button, the back image
 * and the system back key all go through onBackPressed to MainActivity, while the publish button
 * reopens the bargain-car publish form with the same car type.
 */
package com.rendador.haoyunwang.activity.newcar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.home.PublishBargainCarNewActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

public class PublishSuccessActivity extends BaseActivity {

    public Button btn_go_home;
    public Button btn_publish;
    public String goods_id;
    public String carType;
    public ImageButton img_back;


    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        btn_go_home.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        setPageTitle("发布成功");
        goods_id = getIntent().getStringExtra("goods_id");
        carType = getIntent().getStringExtra("cartype");
        btn_go_home = findViewById(R.id.btn_go_home);
        btn_publish = findViewById(R.id.btn_publish);
        img_back = findViewById(R.id.img_back);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of returning to the previous screen it
        // always opens MainActivity through ActivityUtil.start, with true as its flag.
        ActivityUtil.start(PublishSuccessActivity.this, MainActivity.class, true);
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_success;
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btn_go_home:
                //返回到首页
                onBackPressed();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_publish:
                //直接去点发布
                PublishBargainCarNewActivity.Companion.start(PublishSuccessActivity.this, carType, null);
                finish();
                break;
        }
    }
}
