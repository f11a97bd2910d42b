/*
 * Final step of the forgotten-password flow. initView binds the confirm button, initListener
 * attaches this activity as its listener, and onClick routes the tap.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.Button;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

/**
 * 忘记密码最后界面
 */

public class ForgetPayPwdLastActivity extends BaseActivity {


    public Button btn_confirm;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_pay_pwd_last;
    }

    @Override
    public void initView() {
        setPageTitle("忘记密码");
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public void initListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            // Confirm opens SecurityActivity, shows 设置成功 and then finishes this screen, so going
            // back from the security screen skips it.
            case R.id.btn_confirm:
                ActivityUtil.start(ForgetPayPwdLastActivity.this, SecurityActivity.class, false);
                showToast("设置成功");
                finish();
                break;
        }
    }

    @Override
    public void refresh() {

    }
}
