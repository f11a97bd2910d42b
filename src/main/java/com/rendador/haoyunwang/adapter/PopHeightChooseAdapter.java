/*
 * Shows ChooseDataBean.DataBean.MenjiaBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class PopHeightChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.MenjiaBean, BaseViewHolder> {
    public PopHeightChooseAdapter(@Nullable List<ChooseDataBean.DataBean.MenjiaBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.MenjiaBean item) {
        // Only getName is written to the row; there is no selection marking or child click
        // handling here.
        helper.setText(R.id.tv_content, item.getName());
    }
}
