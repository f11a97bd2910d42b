/*
 * Shows option labels from ChooseBean. The text is red while the bean is marked selected and black
 * otherwise.
 */
package com.rendador.haoyunwang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseBean;

import java.util.List;

public class ChooseAdapter extends BaseQuickAdapter<ChooseBean,BaseViewHolder> {
    /**
     * The caller's layout must contain tv_choose.
     */
    public ChooseAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseBean item) {
        TextView tv_choose =helper.getView(R.id.tv_choose);
        tv_choose.setText(item.getType());
        // Both colours are set explicitly, so a recycled row never keeps a previous row's selected
        // colour.
        if(item.isSelected()){
            tv_choose.setTextColor(Color.RED);

        } else{
            tv_choose.setTextColor(Color.BLACK);

        }

    }
}
