/*
 * Binds mast options into the tonnage item layout. The selected option gets a pressed background
 * and white text, and unselected options get the default background and near-black text.
 */
package com.rendador.haoyunwang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class MenJiaAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.MenjiaBean, BaseViewHolder> {

    public MenJiaAdapter(@Nullable List<ChooseDataBean.DataBean.MenjiaBean> data) {
        super(R.layout.item_dunwei, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.MenjiaBean item) {
        TextView tv_car_menjia = helper.getView(R.id.tv_dunwei);
        if ("不限".equals(item.getName())) {
            tv_car_menjia.setText(item.getName());
        } else {
            tv_car_menjia.setText(item.getName());
        }

        // Selection lives in the bean, so whoever toggles isSelected must call a notify method for
        // the colours to change. Both branches set the background and colour because holders are
        // recycled and may carry the other state.
        if (item.isSelected()) {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.bg_sleect_press);
            tv_car_menjia.setTextColor(Color.parseColor("#ffffff"));
        } else {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.et_bg);
            tv_car_menjia.setTextColor(Color.parseColor("#030303"));
        }
    }
}
