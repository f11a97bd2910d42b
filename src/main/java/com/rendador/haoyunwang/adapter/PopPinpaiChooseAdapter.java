/*
 * Shows ChooseDataBean.DataBean.PinpaiBean entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ChooseDataBean;

import java.util.List;

public class PopPinpaiChooseAdapter extends BaseQuickAdapter<ChooseDataBean.DataBean.PinpaiBean, BaseViewHolder> {
    public PopPinpaiChooseAdapter(@Nullable List<ChooseDataBean.DataBean.PinpaiBean> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseDataBean.DataBean.PinpaiBean item) {
        // A "不限" name is shown as "其他", and every other name is shown unchanged. Calling equals on
        // the literal keeps a null name from throwing.
        if("不限".equals(item.getName())){
            helper.setText(R.id.tv_content, "其他");
        }
        else{
            helper.setText(R.id.tv_content, item.getName());
        }

    }
}
