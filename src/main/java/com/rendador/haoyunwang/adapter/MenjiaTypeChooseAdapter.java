/*
 * Lists mast types as rows that hold only each type's name, using the shared choose-type layout.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

/**
 * 类描述：门架类型
 */
public class MenjiaTypeChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.MenjiatypeBean, BaseViewHolder> {

    public MenjiaTypeChooseAdapter(@Nullable List<ChooseDataBean.DataBean.MenjiatypeBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.MenjiatypeBean item) {
        // No click ids are registered, so taps reach the host only through the adapter's
        // whole-item click listener.
        helper.setText(R.id.tv_item_data, item.getName());
    }
}
