/*
 * Binds TempCarOwnerRobBillBean.DataBean rows to item_temporary_rent_rob_bill, which
 * TemporaryRentCarAdapter also uses. A string status code picks the state label and shows the
 * delete icon only for code "3". Then the add time, username, a tonnage requirement, the address
 * and the mobile are filled in. The check-order and delete views are registered for child clicks.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TempCarOwnerRobBillBean;

import java.util.List;

/**
 * 临时抢单（货主）
 */
public class TemporaryRentRobBillAdapter extends BaseQuickAdapter<TempCarOwnerRobBillBean.DataBean, BaseViewHolder> {
    public TemporaryRentRobBillAdapter(@Nullable List<TempCarOwnerRobBillBean.DataBean> data) {
        // Because the layout is shared with TemporaryRentCarAdapter, both adapters must keep the
        // same view ids.
        super(R.layout.item_temporary_rent_rob_bill, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TempCarOwnerRobBillBean.DataBean item) {
        // "3" shows the delete icon, while "1", "2" and "4" hide it. A status matching none of
        // these leaves the label and icon untouched.
        if ("3".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已完成");
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }else if ("1".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"待抢单");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }else if ("2".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已取消");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }else if ("4".equals(item.getStatus())){
            helper.setText(R.id.tv_order_state,"已过期");
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        // The tonnage text here adds "及以上" after the ton unit. Example: a dunwei of "2" gives
        // "需要2吨及以上叉车".
        helper.setText(R.id.tv_call_car_time,item.getAdd_time()).setText(R.id.tv_user_name,item.getUsername())
                .setText(R.id.tv_car_length,"需要"+item.getDunwei()+"吨及以上叉车")
                .setText(R.id.tv_address,item.getAddress()).setText(R.id.tv_phone_num,item.getMobile());

        //查看订单
        helper.addOnClickListener(R.id.tv_check_order);
        //删除
        helper.addOnClickListener(R.id.iv_delete);
    }
}
