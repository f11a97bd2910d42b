/*
 * Shows the name of each ResultData TypeBean in an item_two_level row.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ResultData;

import java.util.List;

public class TwoLevelAdapter extends BaseQuickAdapter<ResultData.ResultBean.TypeBean, BaseViewHolder> {
    public TwoLevelAdapter(@Nullable List<ResultData.ResultBean.TypeBean> data) {
        super(R.layout.item_two_level, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResultData.ResultBean.TypeBean item) {
        // The name is the only field bound; the row has no click registration here.
        helper.setText(R.id.tv_name,item.getName());
    }
}
