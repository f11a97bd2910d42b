/*
 * Builds the long-rent order screen as a set of tabs chosen by the saved level_id, then opens the
 * tab named by the "position" extra. initData reads back the viewpager's current item, so it only
 * lands on a real tab once initTabs has added them. A status picked in the filter dialog is posted
 * on the default EventBus instead of being handed to a fragment, so whichever subscriber is
 * registered receives it.
 */
package com.rendador.haoyunwang.activity.mine;

import android.text.TextUtils;

import com.rendador.haoyunwang.fragment.FinishOrderFragment;
import com.rendador.haoyunwang.fragment.LongRentRobBillFragment;
import com.rendador.haoyunwang.fragment.NotFinishOrderFragment;
import com.rendador.haoyunwang.fragment.OutDateFragment;
import com.rendador.haoyunwang.fragment.RentCarFragment;
import com.rendador.haoyunwang.fragment.RobFinishFragment;
import com.rendador.haoyunwang.fragment.RobNotFinishFragment;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 长租（年月租）订单
 * 货主：租车订单（按状态筛选，状态名通过 EventBus 发给 RentCarFragment）、报价中、已完成、已过期；
 * 车主/叉车公司（level_id 2、4）：全部抢单、未完成、已完成。
 * extra "position"（String，页序号，如发布成功页的"订单中"传 "1" 即报价中）。
 * 所有页一直保留：RentCarFragment 每次建视图都会注册 EventBus。
 */
public class NewLongRentOrderActivity extends BaseTabActivity {
    /**
     * Labels offered in the status dialog. Index 0 is the label shown before any choice, and each
     * chosen label is posted unchanged as the event.
     */
    public static final String[] ORDER_TYPES = {"进行中", "已过期", "已完结", "已取消"};

    @Override
    public void initTabs() {
        setPageTitle("长租订单");
        String level_id = SpUtils.getInstance().getString("level_id", "");
        // Only the exact strings "2" and "4" get the three grab-order tabs. Any other value,
        // including the empty default, gets the four owner tabs.
        if ("2".equals(level_id) || "4".equals(level_id)) {
            addTab("全部抢单", new LongRentRobBillFragment());
            addTab("未完成", new RobNotFinishFragment());
            addTab("已完成", new RobFinishFragment());
        } else {
            //按状态筛选的页（货主的租车订单），车主没有
            typePage = 0;
            addTab("租车订单", new RentCarFragment());
            addTab("报价中", new NotFinishOrderFragment());
            addTab("已完成", new FinishOrderFragment());
            addTab("已过期", new OutDateFragment());
        }
        tv_order_type.setText(ORDER_TYPES[0]);
    }

    @Override
    public void initData() {
        String position = getIntent().getStringExtra("position");
        // An empty or missing extra opens page 0, and any other value is parsed as a page index.
        // For example, "1" opens the second tab, which is 报价中 for an owner and 未完成 for levels 2
        // and 4.
        viewpager.setCurrentItem(TextUtils.isEmpty(position) ? 0 : Integer.parseInt(position));
        // Reads the page back from the pager rather than reusing the parsed number, so the tab
        // highlight follows the page the pager actually settled on.
        selectTab(viewpager.getCurrentItem());
    }

    @Override
    public void chooseType(int page) {
        // The page argument is not used. Every choice goes out as the plain status string, and the
        // subscriber decides how to filter.
        showTypes("订单状态", ORDER_TYPES, type -> EventBus.getDefault().post(type));
    }
}
