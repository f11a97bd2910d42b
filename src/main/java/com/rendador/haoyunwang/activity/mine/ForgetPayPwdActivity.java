/*
 * First step of the forgotten-password flow. The header's right button, labelled 下一步, opens
 * ForgetPayPwdLastActivity, and the back button closes the screen.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

/**
 * 忘记密码
 */

public class ForgetPayPwdActivity extends BaseActivity {


    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_pay_pwd;
    }

    @Override
    public void initView() {
        setPageTitle("忘记密码");
        // The right header button becomes the 下一步 action, which onClick handles under btn_text.
        showRightButton();
        setRightButtonText("下一步");
    }

    @Override
    public void initListener() {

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
            case R.id.btn_text:
                ActivityUtil.start(ForgetPayPwdActivity.this, ForgetPayPwdLastActivity.class, false);
                break;
        }
    }

    @Override
    public void refresh() {

    }
}
