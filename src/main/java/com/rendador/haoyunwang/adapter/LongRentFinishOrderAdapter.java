/*
 * Binds each completed long-rent order into the shared order row layout, filling in order number,
 * call time, brand, tonnage with type, and an owner quote count. It then labels the row 已完成 and
 * shows the delete icon. Taps on the check button and the delete icon are routed through
 * BaseQuickAdapter's child-click listener, so the hosting screen tells them apart by view id.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.NotFinishOrderBean;

import java.util.List;

/**
 * 类描述：已完成订单
 */
public class LongRentFinishOrderAdapter extends BaseQuickAdapter<NotFinishOrderBean.DataBean, BaseViewHolder> {

    public LongRentFinishOrderAdapter(@Nullable List<NotFinishOrderBean.DataBean> data) {
        super(R.layout.item_long_rent_not_finish_order, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NotFinishOrderBean.DataBean item) {
        helper.setText(R.id.tv_order_num, item.getOrder_sn())
                .setText(R.id.tv_call_car_time, item.getAdd_time())
                .setText(R.id.tv_car_brand, item.getPinpai())
                .setText(R.id.tv_car_require, item.getDunwei() + "吨 " + item.getCart_type())
                .setText(R.id.tv_driver_count, "0".equals(item.getGrab_number()) ? "暂无车主报价" : item.getGrab_number() + "位车主已报价！");

        helper.setText(R.id.tv_order_state, "已完成");
        helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);

        // Registering both ids lets the item-child-click callback receive the delete tap as well
        // as the check tap.
        helper.addOnClickListener(R.id.tv_check_order);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
