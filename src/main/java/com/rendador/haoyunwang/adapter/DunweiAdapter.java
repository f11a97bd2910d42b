/*
 * Renders tonnage options as selectable chips. The item's selected flag chooses between the
 * pressed background with white text and the plain et_bg background with dark text.
 */
package com.rendador.haoyunwang.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class DunweiAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.DunweiBean, BaseViewHolder> {
    public DunweiAdapter(@Nullable List<ChooseDataBean.DataBean.DunweiBean> data) {
        super(R.layout.item_dunwei, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.DunweiBean item) {
        TextView tv_dunwei = (TextView) helper.getView(R.id.tv_dunwei);
        // "不限" is shown bare. Every other name gets the "吨" suffix, so a name of "5" shows as
        // "5吨".
        if("不限".equals(item.getName())){
            tv_dunwei.setText(item.getName());
        }else {
            tv_dunwei.setText(item.getName()+"吨");
        }
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // look of the item it showed before.
        if(item.isSelected()){
            View ll_dunwei = helper.getView(R.id.ll);
            ll_dunwei.setBackgroundResource(R.drawable.bg_sleect_press);
            tv_dunwei.setTextColor(Color.parseColor("#ffffff"));
        }else{
            View ll_dunwei = helper.getView(R.id.ll);
            ll_dunwei.setBackgroundResource(R.drawable.et_bg);
            tv_dunwei.setTextColor(Color.parseColor("#030303"));
        }
    }
}
