/*
 * Shows ChooseBean entries as a BaseQuickAdapter list, inflating one item_choose_type row per
 * entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseBean;

import java.util.List;

public class PopDriverChooseAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
    public PopDriverChooseAdapter(@Nullable List<ChooseBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseBean item) {
        // The row text comes from getType rather than a name, so the bean's type string is what
        // the user sees.
        helper.setText(R.id.tv_content, item.getType());
    }
}
