/*
 * Binds grab-record items that use the same row layout: an order time taken from a seconds string,
 * and a line joining pinpai, dunwei and cart type. The require, detail and delete views forward
 * taps to the adapter's item-child click listener.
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

public class RobNotFinishRecordAdapter extends BaseQuickAdapter<RecordBeanNew.ResultBean,BaseViewHolder> {


    public RobNotFinishRecordAdapter(@Nullable List<RecordBeanNew.ResultBean> data) {
        super(R.layout.item_rob_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecordBeanNew.ResultBean item) {
        // A fresh formatter is created per bind, using the default time zone and locale to render
        // minutes precision.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds text is scaled to milliseconds: "1600000000" gives 1600000000000. Null or
        // non-numeric add_time throws NumberFormatException.
        long l = Long.valueOf(item.getAdd_time()) * 1000L;
        Date date = new Date(l);
        helper.setText(R.id.tv_call_car_time,"下单时间："+simpleDateFormat.format(date))
                .setText(R.id.tv_require,item.getPinpai()+item.getDunwei()+"吨"+item.getCart_type());
        // The delete icon is made visible on every bind, so each recycled row shows it.
        helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.tv_check_require);
        helper.addOnClickListener(R.id.tv_check_detail);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
