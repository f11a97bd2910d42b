/*
 * Lists long-term vehicle entries with a running number, brand, tonnage and type, plus a detail
 * link.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CheckLongBean;

import java.util.List;

public class CheckLongAdapter extends BaseQuickAdapter<CheckLongBean.ResBean,BaseViewHolder> {

    public CheckLongAdapter(@Nullable List<CheckLongBean.ResBean> data) {
        super(R.layout.item_check_long,data);
    }

    @Override
    public void convert(BaseViewHolder helper, CheckLongBean.ResBean item) {
        helper.setText(R.id.tv_pinpai,item.getPinpai())
                .setText(R.id.tv_dunwei,item.getDunwei()+"吨")
                .setText(R.id.tv_index,(helper.getLayoutPosition()+1)+".")
                .setText(R.id.tv_car_title,item.getCart_type());
        // Taps on the detail link reach the caller through the item-child click listener.
        helper.addOnClickListener(R.id.tv_look_detail);
    }
}
