/*
 * Lists bill entries with a formatted date, entry type and amount.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.BillBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillDetailAdapter extends BaseQuickAdapter<BillBean.Result,BaseViewHolder> {

    public BillDetailAdapter(@Nullable List<BillBean.Result> data) {
        super(R.layout.item_bill_detail,data);
    }

    @Override
    public void convert(BaseViewHolder helper, BillBean.Result item) {
        // add_time is in epoch seconds and is multiplied by 1000 to get milliseconds; for example
        // "1000" becomes 1,000,000 ms. Long.valueOf throws on a null or non-numeric value. The
        // format uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        helper.setText(R.id.tv_date,format.format(new Date(Long.valueOf(item.getAdd_time()) * 1000)));
        helper.setText(R.id.tv_order_name,item.getType());
        helper.setText(R.id.tv_money,item.getMoney());
    }
}
