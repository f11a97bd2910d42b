/*
 * Confirms that an order was placed and offers a way back to the long-rent order list. initView
 * picks the wording from the "type" extra. The buttons only navigate or close the page, and
 * nothing here talks to a server.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;

/**
 * 下单成功：货主确认车主报价后（CarSourceMessageActivity）；extra "type"="1" 为热租叉车抢用车下单后。
 */
public class OrderSuccessActivity extends BaseActivity {
    public TextView tv_success_title, tv_success_tip;
    public Button btn_look_order;
    public String type;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_success;
    }

    @Override
    public void initView() {
        setPageTitle("下单成功");
        tv_success_title = findViewById(R.id.tv_success_title);
        tv_success_tip = findViewById(R.id.tv_success_tip);
        btn_look_order = findViewById(R.id.btn_look_order);
        // Only "1" switches to the grab-use-car wording and hides the look-order button. A missing
        // or different extra keeps the default wording with the button shown.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            tv_success_title.setText("抢用车成功");
            tv_success_tip.setText("车主会尽快与您联系，请保持电话畅通");
            btn_look_order.setVisibility(View.GONE);
        } else {
            tv_success_title.setText("下单成功");
            tv_success_tip.setText("您已确认该车源，车主会尽快与您联系，请保持电话畅通");
        }
    }

    @Override
    public void initListener() {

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
            case R.id.btn_look_order:
                //回到长租订单（在栈里就关掉其上的页面重新打开），显示"已完成"页
                Intent intent = new Intent(this, NewLongRentOrderActivity.class);
                // Parsed by NewLongRentOrderActivity as a page index, so "2" opens the third tab,
                // which is 已完成 in both of its tab layouts.
                intent.putExtra("position", "2");
                // With CLEAR_TOP, an order list already in the task has the activities above it
                // closed, and finish removes this page too. Pressing back from the list therefore
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            // Back and the finish button both just close this page.
            case R.id.img_back:
            case R.id.btn_finish:
                finish();
                break;
        }
    }
}
