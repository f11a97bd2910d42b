/*
 * Shows ChooseDataBean.DataBean.DunweiBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class PopDunWeiChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.DunweiBean, BaseViewHolder> {
    public PopDunWeiChooseAdapter(@Nullable List<ChooseDataBean.DataBean.DunweiBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.DunweiBean item) {
        // Only getName is bound to the row; no selection marking or child click handling happens
        // in this adapter.
        helper.setText(R.id.tv_content, item.getName());
    }
}
