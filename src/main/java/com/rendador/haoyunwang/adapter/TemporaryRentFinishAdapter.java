/*
 * Binds a TemporaryRentOrderFinishBean to an item_temporary_rent_finish row by copying its string
 * fields, including the end time, into text views. The check-order view and the delete icon are
 * registered for child clicks. Nothing here changes the delete icon's visibility, so the layout's
 * own setting applies to every row.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TemporaryRentOrderFinishBean;

import java.util.List;

/**
 * 临时租车 已完成
 */
public class TemporaryRentFinishAdapter extends BaseQuickAdapter<TemporaryRentOrderFinishBean, BaseViewHolder> {
    public TemporaryRentFinishAdapter(@Nullable List<TemporaryRentOrderFinishBean> data) {
        // The layout is fixed, so only the data list is supplied.
        super(R.layout.item_temporary_rent_finish, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TemporaryRentOrderFinishBean item) {
        // The order state is shown as the bean's text, unlike the owner adapters, which map
        // numeric status codes to labels.
        helper.setText(R.id.tv_call_car_time,item.getCall_car_time()).setText(R.id.tv_order_state,item.getOrder_state())
                .setText(R.id.tv_user_name,item.getUser_name()).setText(R.id.tv_car_length,item.getCar_type())
                .setText(R.id.tv_address,item.getAddress()).setText(R.id.tv_end_time,item.getEnd_time())
                .setText(R.id.tv_phone_num,item.getPhone_num());

        //查看订单
        helper.addOnClickListener(R.id.tv_check_order);
        // Taps arrive at the owner's item-child listener, which identifies this one by the
        // iv_delete id.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
