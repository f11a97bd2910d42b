/*
 * Shows the cancel-order layout under a fixed page title; its data, listener, click and refresh
 * hooks from BaseActivity are empty, so the screen loads nothing and reacts to nothing.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;

public class CancelOrderActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void initView() {
        setPageTitle("未完成订单");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void refresh() {

    }
}
