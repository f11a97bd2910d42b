/*
 * Binds TempRentCarBean.DataBean rows to item_temporary_rent_rob_bill, the same layout used by
 * TemporaryRentRobBillAdapter. A status code string selects the state label and whether the delete
 * icon is visible. The fixed fields are then filled, including a tonnage sentence built from
 * dunwei. Both the check-order view and the delete icon are registered for child clicks.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TempRentCarBean;

import java.util.List;

/**
 * 临时租车(货主）
 */
public class TemporaryRentCarAdapter extends BaseQuickAdapter<TempRentCarBean.DataBean, BaseViewHolder> {
    public TemporaryRentCarAdapter(@Nullable List<TempRentCarBean.DataBean> data) {
        super(R.layout.item_temporary_rent_rob_bill, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TempRentCarBean.DataBean item) {
        // Status is compared as a string, and "3" is the only code that shows the delete icon.
        // Codes "1", "4" and "2" hide it. A status outside these four sets neither the label nor
        // the icon's visibility.
        if ("3".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已完成");
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }else if ("1".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"待抢单");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }else if ("4".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已过期");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }else if ("2".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已取消");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        // Example: a dunwei of "3" gives the text "需要3吨叉车". The other fields are copied unchanged.
        helper.setText(R.id.tv_call_car_time,item.getAdd_time()).setText(R.id.tv_user_name,item.getUsername())
                .setText(R.id.tv_car_length,"需要"+item.getDunwei()+"吨叉车")
                .setText(R.id.tv_address,item.getAddress()).setText(R.id.tv_phone_num,item.getMobile());

        //查看订单
        helper.addOnClickListener(R.id.tv_check_order);
        // The delete icon is registered even when it is GONE, but a GONE view cannot be tapped, so
        // only rows with status "3" can send this click.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
