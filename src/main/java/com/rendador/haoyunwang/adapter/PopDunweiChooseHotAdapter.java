/*
 * Shows SelectRentChooseBean.TonnageBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SelectRentChooseBean;

import java.util.List;

public class PopDunweiChooseHotAdapter extends BaseQuickAdapter<SelectRentChooseBean.TonnageBean, BaseViewHolder> {
    public PopDunweiChooseHotAdapter(@Nullable List<SelectRentChooseBean.TonnageBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectRentChooseBean.TonnageBean item) {
        // Each row shows just the entry's name; this adapter keeps no selection and wires no child
        // click listeners.
        helper.setText(R.id.tv_content, item.getName());
    }
}
