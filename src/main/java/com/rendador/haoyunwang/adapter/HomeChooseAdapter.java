/*
 * Shows each ChooseBean's type text in tv_choose. The caller passes the row layout, which must
 * contain a view with that id.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseBean;

import java.util.List;

public class HomeChooseAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
    public HomeChooseAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseBean item) {
        helper.setText(R.id.tv_choose,item.getType());
    }
}
