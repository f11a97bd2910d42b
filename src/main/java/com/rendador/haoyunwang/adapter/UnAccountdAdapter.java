/*
 * Formats each UnAccountBean.ResBean as a row showing its time, unit price and a summary line
 * built from brand, tonnage and cart type.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.UnAccountBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnAccountdAdapter extends BaseQuickAdapter<UnAccountBean.ResBean, BaseViewHolder> {
    public UnAccountdAdapter(@Nullable List<UnAccountBean.ResBean> data) {
        super(R.layout.item_un_account, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UnAccountBean.ResBean item) {
        // add_time is read as seconds and multiplied by 1000 to get milliseconds, for example
        // "1000" becomes 1,000,000 ms. A non-numeric or null value makes Long.valueOf throw
        // NumberFormatException. The formatter uses the device's default time zone.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                .format(new Date(Long.valueOf(item.getAdd_time())*1000)))
                .setText(R.id.tv_money,item.getUnitprice())
                .setText(R.id.tv_content,"发布 "+item.getPinpai()+" "+item.getDunwei()+"吨 "+item.getCart_type()+"一台");
    }
}
