/*
 * Binds a rob-bill history record: two timestamps, the address, lease months and vehicle count,
 * the user's phone, a note line and a requirements line. The requirements line takes a short form
 * for 电动托盘车 and a longer form with brand and mast height otherwise. The show-car button and delete
 * icon are passed to the child-click listener.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongRentCarRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述：抢单历史
 */
public class LongRentRobBillAdapter extends BaseQuickAdapter<LongRentCarRecordBean.ResultBean, BaseViewHolder> {

    public LongRentRobBillAdapter(@Nullable List<LongRentCarRecordBean.ResultBean> data) {
        super(R.layout.item_long_rent_rob_bill, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LongRentCarRecordBean.ResultBean item) {
        // Both timestamps are second counts multiplied by 1000 into milliseconds, so "1" gives
        // 1000 ms. Non-numeric text throws NumberFormatException.
        SimpleDateFormat start_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String up_or_down_time = start_format.format(new Date(Long.valueOf(item.getUser_time()) * 1000));
        helper.setText(R.id.tv_rob_time, start_format.format(new Date(Long.valueOf(item.getAdd_time()) * 1000)))
                .setText(R.id.tv_publish_time, up_or_down_time)
                .setText(R.id.tv_car_area, item.getAddress())
                .setText(R.id.tv_use_time, "租 " + item.getTenancy() + " 个月 | ")
                .setText(R.id.tv_car_num, "租 " + item.getNumber() + " 台")
                .setText(R.id.tv_user_phone, item.getMobile());

        // An empty or null note prints 需求备注：无 instead of leaving the label with nothing after it.
        if (!TextUtils.isEmpty(item.getUser_note())) {
            helper.setText(R.id.tv_user_note, "需求备注：" + item.getUser_note());
        } else {
            helper.setText(R.id.tv_user_note, "需求备注：无");
        }

        // Only an exact match on 电动托盘车 takes the short form, which omits brand and mast height.
        if ("电动托盘车".equals(item.getCart_type())) {
            helper.setText(R.id.tv_require, item.getDunwei() + "吨 | " + item.getCart_type());
        } else {
            // Mj_height is divided by 1000.0, so "3000" becomes 3.0 and the text reads 门架升高3.0 米.
            // The value must parse as a float or Float.valueOf throws.
            helper.setText(R.id.tv_require, item.getPinpai() + " | " + item.getDunwei() + "吨 | " + item.getCart_type() + " | 门架升高" + Float.valueOf(item.getMj_height()) / 1000.0 + " 米" + " |");
        }

        helper.addOnClickListener(R.id.btnShowCar);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
