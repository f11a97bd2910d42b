/*
 * Shows SelectRentChooseBean.CartTypeBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SelectRentChooseBean;

import java.util.List;

public class PopCarTypeChooseHotAdapter extends BaseQuickAdapter<SelectRentChooseBean.CartTypeBean, BaseViewHolder> {
    public PopCarTypeChooseHotAdapter(@Nullable List<SelectRentChooseBean.CartTypeBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectRentChooseBean.CartTypeBean item) {
        // Only the entry's name reaches the row; this adapter tracks no selection and registers no
        // child click listeners.
        helper.setText(R.id.tv_content, item.getName());
    }
}
