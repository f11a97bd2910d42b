/*
 * Shows ChooseDataBean.DataBean.ShujuBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class PopShuJuChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.ShujuBean,BaseViewHolder>{
    public PopShuJuChooseAdapter(@Nullable List<ChooseDataBean.DataBean.ShujuBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.ShujuBean item) {
        // Only the entry's name reaches the row; this adapter keeps no selection and wires no
        // child clicks.
        helper.setText(R.id.tv_content, item.getName());
    }
}
