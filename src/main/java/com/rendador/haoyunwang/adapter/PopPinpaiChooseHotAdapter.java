/*
 * Shows SelectRentChooseBean.BrandBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SelectRentChooseBean;

import java.util.List;

public class PopPinpaiChooseHotAdapter extends BaseQuickAdapter<SelectRentChooseBean.BrandBean, BaseViewHolder> {
    public PopPinpaiChooseHotAdapter(@Nullable List<SelectRentChooseBean.BrandBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectRentChooseBean.BrandBean item) {
        // Only the brand entry's name is bound; nothing here marks a selection or registers child
        // click listeners.
        helper.setText(R.id.tv_content, item.getName());
    }
}
