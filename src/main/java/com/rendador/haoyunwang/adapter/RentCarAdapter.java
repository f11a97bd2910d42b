/*
 * Binds long-rent car listings: publish time, grab number and address, plus a requirement line
 * built from the item's fields. The detail button and delete icon report taps through the
 * adapter's item-child click listener.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongRentCarBean;

import java.util.List;

public class RentCarAdapter extends BaseQuickAdapter<LongRentCarBean.DataBean, BaseViewHolder> {
    public RentCarAdapter(@Nullable List<LongRentCarBean.DataBean> data) {
        super(R.layout.item_long_rent_car, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LongRentCarBean.DataBean item) {

        helper.setText(R.id.tv_publish_time, item.getAdd_time())
                .setText(R.id.tv_look_num, item.getGrab_number()+"")
                .setText(R.id.tv_address, item.getAddress());
        // Registering these child ids routes their clicks to the listener set on the adapter, not
        // to the row click.
        helper.addOnClickListener(R.id.btn_detail);
        helper.addOnClickListener(R.id.iv_delete);
        // Items whose cart type is "电动托盘车" show only dunwei and type, with no pinpai and no mast
        // height.
        if("电动托盘车".equals(item.getCart_type()))
        {
            helper.setText(R.id.tv_require, item.getDunwei()+"吨 | "+item.getCart_type());

        }
        else{
            // mj_height is read as millimetres text, so "3000" parses to 3000.0 and prints as 3.0
            // 米. Non-numeric text throws NumberFormatException.
            helper.setText(R.id.tv_require, item.getPinpai()+" | "+item.getDunwei()+"吨 | "+item.getCart_type()+" | 门架升高"+
                    Float.valueOf(item.getMj_height())/1000.0+" 米 |");
        }
    }
}
