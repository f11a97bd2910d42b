/*
 * Builds the temporary-rent order tabs from the saved level_id and sends status filter choices
 * over the default EventBus. Levels "2" and "4" get a single tab, and everyone else gets three,
 * with page 0 set as the filter page. A chosen label is posted as the event itself, so subscribers
 * match on its exact text.
 */
package com.rendador.haoyunwang.activity.mine;


import com.rendador.haoyunwang.fragment.TemporaryRentCarFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentFinishFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentNotFinishFragment;
import com.rendador.haoyunwang.fragment.TemporaryRentRobBillFragment;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 临时租车订单
 * 货主：租车订单（按状态筛选，状态名通过 EventBus 发给 TemporaryRentCarFragment）、未完成、已完成；
 * 车主/叉车公司（level_id 2、4）：抢单记录（已服务的订单）。
 * 所有页一直保留：TemporaryRentCarFragment 每次建视图都会注册 EventBus。
 */
public class TemporaryRentOrderActivity extends BaseTabActivity {
    /**
     * Index 0 is the label shown before any choice is made.
     */
    public static final String[] ORDER_TYPES = {"所有订单", "待抢单", "已完成", "已取消", "已过期"};

    @Override
    public void initTabs() {
        setPageTitle("临时租车订单");
        String level_id = SpUtils.getInstance().getString("level_id", "");
        if ("2".equals(level_id) || "4".equals(level_id)) {
            addTab("抢单记录", new TemporaryRentRobBillFragment());
        } else {
            //按状态筛选的页（货主的租车订单），车主没有
            typePage = 0;
            addTab("租车订单", new TemporaryRentCarFragment());
            addTab("未完成", new TemporaryRentNotFinishFragment());
            addTab("已完成", new TemporaryRentFinishFragment());
        }
        tv_order_type.setText(ORDER_TYPES[0]);
    }

    @Override
    public void chooseType(int page) {
        // The page argument is ignored, and every choice is broadcast to whoever is subscribed.
        showTypes("订单状态", ORDER_TYPES, type -> EventBus.getDefault().post(type));
    }
}
