/*
 * Binds each order that is still waiting for owner quotes into the same row layout as the
 * completed and expired lists, labelled 车主报价中.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.NotFinishOrderBean;

import java.util.List;

/**
 * 类描述：车主报价中订单
 */
public class LongRentNotFinishOrderAdapter extends BaseQuickAdapter<NotFinishOrderBean.DataBean, BaseViewHolder> {

    public LongRentNotFinishOrderAdapter(@Nullable List<NotFinishOrderBean.DataBean> data) {
        super(R.layout.item_long_rent_not_finish_order, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NotFinishOrderBean.DataBean item) {
        // Grab_number is compared as a string: exactly "0" shows 暂无车主报价, while any other value,
        // say "3", becomes 3位车主已报价！.
        helper.setText(R.id.tv_order_num, item.getOrder_sn())
                .setText(R.id.tv_call_car_time, item.getAdd_time())
                .setText(R.id.tv_car_brand, item.getPinpai())
                .setText(R.id.tv_car_require, item.getDunwei() + "吨 " + item.getCart_type())
                .setText(R.id.tv_driver_count, "0".equals(item.getGrab_number()) ? "暂无车主报价" : item.getGrab_number() + "位车主已报价！");

        helper.setText(R.id.tv_order_state, "车主报价中");
        // Only the check button is registered for child clicks here. The delete icon is neither
        // made visible nor wired in this state.
        helper.addOnClickListener(R.id.tv_check_order);
    }
}
