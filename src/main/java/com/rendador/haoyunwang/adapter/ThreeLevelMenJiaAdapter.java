/*
 * Shows each HeightBean's name with "mm" appended in an item_three_menjia_level row, for example
 * "3000" becomes "3000mm".
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.MenJiaBean;

import java.util.List;

public class ThreeLevelMenJiaAdapter extends BaseQuickAdapter<MenJiaBean.DataBean.TypeBean.HeightBean, BaseViewHolder> {
    public ThreeLevelMenJiaAdapter(@Nullable List<MenJiaBean.DataBean.TypeBean.HeightBean> data) {
        super(R.layout.item_three_menjia_level, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MenJiaBean.DataBean.TypeBean.HeightBean item) {
        // Plain concatenation, so a null name shows as "nullmm".
        helper.setText(R.id.tv_name,item.getName()+"mm");
    }
}
