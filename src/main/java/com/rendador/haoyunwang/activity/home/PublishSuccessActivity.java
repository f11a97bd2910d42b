/*
 * Shows a confirmation screen after a publish and offers three ways out. The back button and the
 * go-home button both open MainActivity, and the publish button opens PublishBargainCarActivity to
 * start another entry. Every transition passes true to ActivityUtil.start, so all three exits use
 * the same flag.
 */
package com.rendador.haoyunwang.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

/**
 * Function: 发布成功
 */
public class PublishSuccessActivity extends BaseActivity {

    private ImageButton img_back;
    private Button btn_go_home;
    private Button btn_publish;
    private String goods_id;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_success;
    }

    @Override
    public void initView() {
        setPageTitle("发布成功");
        // goods_id comes from the launching intent's extra and is null when that extra is absent.
        this.goods_id=getIntent().getStringExtra("goods_id");
        btn_go_home = (Button) findViewById(R.id.btn_go_home);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        img_back = (ImageButton) findViewById(R.id.img_back);
    }

    @Override
    public void initListener() {
        // All three views share this activity as their listener, so clicks are told apart by view
        // id in onClick(View, int).
        img_back.setOnClickListener(this);
        btn_go_home.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                // Back goes forward to MainActivity instead of returning to the previous screen,
                // the same as the go-home button.
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.btn_publish:
                ActivityUtil.start(this, PublishBargainCarActivity.class, true);
                break;
            case R.id.btn_go_home:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
        }
    }
}
