/*
 * Fills the tab screen with two fixed tabs. Unlike the other order screens beside it, it sets no
 * typePage and overrides no status chooser.
 */
package com.rendador.haoyunwang.activity.mine;

import com.rendador.haoyunwang.fragment.DriverJobAvailableFragment;
import com.rendador.haoyunwang.fragment.DriverJobHistoryFragment;

/**
 * 招司机订单：可用套餐（剩余可查看的简历数）和历史订单（已查看过的司机），没有状态行
 */
public class RecruitDriverOrderActivity extends BaseTabActivity {

    @Override
    public void initTabs() {
        setPageTitle("招司机订单");
        addTab("可用套餐", new DriverJobAvailableFragment());
        addTab("历史订单", new DriverJobHistoryFragment());
    }
}
