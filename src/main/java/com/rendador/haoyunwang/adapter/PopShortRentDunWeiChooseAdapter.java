/*
 * Shows ShortRentDunWeiBean.ResultBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ShortRentDunWeiBean;

import java.util.List;

public class PopShortRentDunWeiChooseAdapter extends BaseQuickAdapter<ShortRentDunWeiBean.ResultBean,BaseViewHolder>{

    public PopShortRentDunWeiChooseAdapter(@Nullable List<ShortRentDunWeiBean.ResultBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ShortRentDunWeiBean.ResultBean item) {
        // Each row shows only getName; no selection state or child click listener is managed in
        // this adapter.
        helper.setText(R.id.tv_content, item.getName());
    }
}
