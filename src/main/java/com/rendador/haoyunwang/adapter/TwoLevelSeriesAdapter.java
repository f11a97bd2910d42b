/*
 * Shows the name of each SeriesTonnageBean TypeBean, reusing the item_two_level row layout that
 * TwoLevelAdapter also uses.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SeriesTonnageBean;

import java.util.List;

public class TwoLevelSeriesAdapter extends BaseQuickAdapter<SeriesTonnageBean.DataBean.TypeBean, BaseViewHolder> {
    public TwoLevelSeriesAdapter(@Nullable List<SeriesTonnageBean.DataBean.TypeBean> data) {
        // Because the layout is shared with TwoLevelAdapter, it must keep the tv_name id.
        super(R.layout.item_two_level, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SeriesTonnageBean.DataBean.TypeBean item) {
        // Only the name is bound.
        helper.setText(R.id.tv_name,item.getName());
    }
}
