/*
 * Lists saved addresses, each showing consignee, phone and address, with an edit icon whose taps
 * the caller handles.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.AddressBean2;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressBean2.ResultBean,BaseViewHolder> {

    public AddressListAdapter(@Nullable List<AddressBean2.ResultBean> data) {
        super(R.layout.item_address,data);
    }

    @Override
    public void convert(BaseViewHolder helper, AddressBean2.ResultBean item) {
        helper.setText(R.id.tv_user_name,item.getConsignee())
                .setText(R.id.tv_user_phone,item.getMobile())
                .setText(R.id.tv_user_address,item.getCity()+item.getAddress());
        ImageView iv_change_address = (ImageView) helper.getView(R.id.iv_change_address);
        // Registers the icon so that taps reach the adapter's item-child click listener, where the
        // caller tells it apart by view id.
        helper.addOnClickListener(R.id.iv_change_address);
    }

}
