/*
 * Lists the vehicle-owner phone numbers of a long-term rental order, numbering the owners and
 * offering a call button.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongRentOrderDetailBean;

import java.util.List;

public class CarMobileAdapter extends BaseQuickAdapter<LongRentOrderDetailBean.CarBean,BaseViewHolder> {

    public CarMobileAdapter(@Nullable List<LongRentOrderDetailBean.CarBean> data) {
        super(R.layout.item_car_mobile,data);
    }

    @Override
    public void convert(BaseViewHolder helper, LongRentOrderDetailBean.CarBean item) {
        // Layout position starts at 0, so the first row reads "车主 1". The label is fixed at bind
        // time and changes only when the row is bound again.
        int layoutPosition = helper.getLayoutPosition()+1;
        helper.setText(R.id.tv_phone,item.getCar_mobile())
                .setText(R.id.tv_car,"车主 "+layoutPosition);
        // The call button's taps go to the caller through the item-child click listener.
        helper.addOnClickListener(R.id.btn_call1);
    }

}
