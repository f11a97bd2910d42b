/*
 * Lists MenJiaBean TypeBean names in item_two_menjia_level rows and highlights at most one row.
 * setClick stores whether a selection exists and which layout position it is. convert then gives
 * the row at that position the bg_level_two background and every other row the normal background.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.MenJiaBean;

import java.util.List;

public class TwoLevelMenJiaAdapter extends BaseQuickAdapter<MenJiaBean.DataBean.TypeBean, BaseViewHolder> {

    /**
     * While false, every row gets the normal background, whatever current_position holds.
     */
    public boolean isClick = false;
    public int current_position = 0;
    public TwoLevelMenJiaAdapter(@Nullable List<MenJiaBean.DataBean.TypeBean> data) {
        super(R.layout.item_two_menjia_level, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MenJiaBean.DataBean.TypeBean item) {
        helper.setText(R.id.tv_name,item.getName());
        // Example: after setClick(true, 2), the row at layout position 2 gets bg_level_two and the
        // others get bg_level_two_normal.
        if (isClick){
            if (helper.getLayoutPosition()==current_position){
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_level_two);
            }else{
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_level_two_normal);
            }
        }else {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_level_two_normal);
        }
    }

    /**
     * Only stores the state and triggers no redraw. Rows pick up the new background the next time
     * convert runs for them.
     */
    public void setClick(boolean isChecked,int position){
        this.isClick = isChecked;
        this.current_position = position;
    }
}
