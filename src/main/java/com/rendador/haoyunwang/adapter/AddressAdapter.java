/*
 * Shows each ProvidenceBean name as a chip whose style comes from the bean's isSelected flag. The
 * caller changes the flag and refreshes the list to restyle rows.
 */
package com.rendador.haoyunwang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ProvidenceBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<ProvidenceBean,BaseViewHolder> {

    public AddressAdapter(@Nullable List<ProvidenceBean> data) {
        super(R.layout.item_dunwei,data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProvidenceBean item) {
        TextView tv_dunwei = (TextView) helper.getView(R.id.tv_dunwei);
        tv_dunwei.setText(item.getName());
        // Both branches set the background and text colour, so a recycled row never keeps the
        // other state's look.
        if(item.isSelected()){
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.bg_sleect_press);
            tv_dunwei.setTextColor(Color.parseColor("#ffffff"));
        } else {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.et_bg);
            tv_dunwei.setTextColor(Color.parseColor("#030303"));
        }
    }
}
