/*
 * Binds grab-record items: an order time formatted from a seconds-since-epoch string, and a line
 * joining pinpai, dunwei and cart type. Three child views (require, detail, delete) report taps
 * through the adapter's item-child click listener.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.RecordBeanNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RobFinishRecordAdapter extends BaseQuickAdapter<RecordBeanNew.ResultBean,BaseViewHolder> {
    public RobFinishRecordAdapter(@Nullable List<RecordBeanNew.ResultBean> data) {
        super(R.layout.item_rob_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecordBeanNew.ResultBean item) {
        // A new formatter is built on every bind, using the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // add_time holds seconds as text: "1600000000" becomes 1600000000000 ms. Null or
        // non-numeric text throws NumberFormatException.
        long l = Long.valueOf(item.getAdd_time()) * 1000L;
        Date date = new Date(l);
        // The requirement text joins pinpai, dunwei plus "吨", and cart type with no separators
        // between them.
        helper.setText(R.id.tv_call_car_time,"下单时间："+simpleDateFormat.format(date))
                .setText(R.id.tv_require,item.getPinpai()+item.getDunwei()+"吨"+item.getCart_type());
        helper.addOnClickListener(R.id.tv_check_require);
        helper.addOnClickListener(R.id.tv_check_detail);
        // The delete icon is forced visible on every bind before its click is registered.
        helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
