/*
 * Shows each car-type choice in an item_choose_type row, writing only its name.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class PopCarTypeChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.CartypeBean, BaseViewHolder> {

    public PopCarTypeChooseAdapter(@Nullable List<ChooseDataBean.DataBean.CartypeBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.CartypeBean item) {
        // The name goes to a view whose id is given as a numeric literal rather than an R.id
        // constant.
        helper.setText(2131297903, item.getName());
    }
}
