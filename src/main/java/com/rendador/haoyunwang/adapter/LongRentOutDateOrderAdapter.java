/*
 * Binds each expired long-rent order into the shared order row layout with the same fields and
 * quote-count text as the other order lists. It labels the row 已过期 and shows and wires the delete
 * icon.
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
 * 类描述：已过期订单
 */
public class LongRentOutDateOrderAdapter extends BaseQuickAdapter<NotFinishOrderBean.DataBean, BaseViewHolder> {

    public LongRentOutDateOrderAdapter(@Nullable List<NotFinishOrderBean.DataBean> data) {
        super(R.layout.item_long_rent_not_finish_order, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NotFinishOrderBean.DataBean item) {
        helper.setText(R.id.tv_order_num, item.getOrder_sn())
                .setText(R.id.tv_call_car_time, item.getAdd_time())
                .setText(R.id.tv_car_brand, item.getPinpai())
                .setText(R.id.tv_car_require, item.getDunwei() + "吨 " + item.getCart_type())
                .setText(R.id.tv_driver_count, "0".equals(item.getGrab_number()) ? "暂无车主报价" : item.getGrab_number() + "位车主已报价！");

        helper.setText(R.id.tv_order_state, "已过期");
        // The icon is set visible on every bind, and both the check and delete ids are registered
        // so the screen's child-click handler can act on either.
        helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);

        helper.addOnClickListener(R.id.tv_check_order);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
