/*
 * Binds a long-rent listing to a row showing brand, tonnage with 吨, address, lease length as 租N个月
 * and vehicle type.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongRentBean;

import java.util.List;

public class LonggrapAdapter extends BaseQuickAdapter<LongRentBean.ListBean, BaseViewHolder> {

    public LonggrapAdapter(@Nullable List<LongRentBean.ListBean> data) {
        super(R.layout.listitem_longgrap, data);

    }

    @Override
    public void convert(BaseViewHolder helper, LongRentBean.ListBean item) {
        // Concatenating with "" turns each value into a String, so a null getter result prints as
        // the text null instead of being rejected.
        helper
                .setText(R.id.tv_listitem_pinpai, "" + item.getPinpai())
                .setText(R.id.tv_listitem_dunwei, "" + item.getDunwei() + "吨")
                .setText(R.id.tv_listitem_address, "" + item.getAddress())
                .setText(R.id.tv_tenancy, "租" + item.getTenancy() + "个月")
                .setText(R.id.tv_listitem_type, "" + item.getCart_type());
    }
}
