/*
 * Two-page order screen where both pages show the status filter row. Each page keeps its own
 * chosen status in selected; it is written back to the filter text when the user switches pages
 * and passed to that page's fragment when a new status is picked.
 */
package com.rendador.haoyunwang.activity.mine;

import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.fragment.BuyCarFragment;
import com.rendador.haoyunwang.fragment.MyCarFragment;
import com.rendador.haoyunwang.interfaces.UIupdateListener;

/**
 * 特价车订单：我的购买（已购特价车，可继续支付、退款）和我的车源，各自按状态筛选。
 * 支付页遇到"已有订单"时打开这里。
 */
public class BargainPriceCarOrderActivity extends BaseTabActivity {
    /**
     * Row 0 lists the statuses for the purchases page and row 1 those for the car-source page. The
     * row index matches the tab order in initTabs.
     */
    public static final String[][] TYPES = {
            {"待支付", "已完成", "退款中", "退款完成", "失败", "取消"},
            {"所有车源", "待审核", "展示中", "审核不通过", "已下架", "已售出"}};

    //每页当前的筛选状态
    public String[] selected = {TYPES[0][0], TYPES[1][0]};

    @Override
    public void initTabs() {
        setPageTitle("特价车订单");
        // ALL_PAGES makes selectTab show the filter row on both pages.
        typePage = ALL_PAGES;
        ((TextView) findViewById(R.id.tv_order_type_label)).setText("状态筛选：");
        addTab("我的购买", new BuyCarFragment());
        addTab("我的车源", new MyCarFragment());
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Runs after super has set the row's visibility. It replaces whatever text showTypes left
        // from the other page with this page's own choice.
        tv_order_type.setText(selected[position]);
    }

    @Override
    public void chooseType(int page) {
        showTypes("状态筛选", TYPES[page], type -> {
            // Each fragment added in initTabs must implement UIupdateListener, or the cast below
            // throws ClassCastException.
            selected[page] = type;
            ((UIupdateListener) fragments.get(page)).update(type);
        });
    }
}
