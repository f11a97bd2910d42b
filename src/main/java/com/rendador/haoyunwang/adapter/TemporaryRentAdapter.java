/*
 * Binds a TemporaryRentNotBean to an item_temporary_rent_not_finish row by copying six string
 * fields straight into text views. The check-order view is registered for child clicks, handled by
 * the screen that owns the adapter.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TemporaryRentNotBean;

import java.util.List;

/**
 * 临时租车  未完成（待抢单、进行中）
 */
public class TemporaryRentAdapter extends BaseQuickAdapter<TemporaryRentNotBean, BaseViewHolder> {
    public TemporaryRentAdapter(@Nullable List<TemporaryRentNotBean> data) {
        // The layout is fixed here, so callers pass only the data list.
        super(R.layout.item_temporary_rent_not_finish, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TemporaryRentNotBean item) {
        // Each value is shown exactly as the bean holds it, with no formatting or status mapping.
        helper.setText(R.id.tv_call_car_time,item.getCall_car_time()).setText(R.id.tv_order_state,item.getOrder_state())
                .setText(R.id.tv_user_name,item.getUser_name()).setText(R.id.tv_car_length,item.getCar_type())
                .setText(R.id.tv_address,item.getAddress()).setText(R.id.tv_phone_num,item.getPhone_num());

        //查看订单
        helper.addOnClickListener(R.id.tv_check_order);
    }
}
