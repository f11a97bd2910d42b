/*
 * Confirmation screen with two exits: the finish button opens LongGrapActivity and closes this
 * screen, while the header back button starts MainActivity through ActivityUtil with its flag set
 * to true.
 */
package com.rendador.haoyunwang.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

public class SendSuccessActivity extends BaseActivity {

    public Button btn_finish;
    public ImageButton iv_back;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_send_success;
    }

    @Override
    public void initListener() {
        btn_finish.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setPageTitle("车主抢单");
        btn_finish = (Button) findViewById(R.id.btn_finish);
        // Uses the shared header id public_img_go_back, the same id onClick switches on.
        iv_back = (ImageButton) findViewById(R.id.public_img_go_back);
    }

    @Override
    public void refresh() {

    }

    /**
     * The back case makes no finish() call of its own, unlike the finish button, which closes this
     * screen right after starting LongGrapActivity.
     */
    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btn_finish:
                ActivityUtil.start(SendSuccessActivity.this, LongGrapActivity.class, false);
                finish();
                break;
            case R.id.public_img_go_back:
                ActivityUtil.start(SendSuccessActivity.this, MainActivity.class, true);
                break;
            default:
                break;
        }
    }
}
