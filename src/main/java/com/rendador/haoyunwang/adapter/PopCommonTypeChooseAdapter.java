/*
 * Shows NewCarLongParmEntity.ComonType entries as a BaseQuickAdapter list, inflating one
 * item_choose_type row per entry.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.NewCarLongParmEntity;

import java.util.List;

public class PopCommonTypeChooseAdapter extends BaseQuickAdapter<NewCarLongParmEntity.ComonType, BaseViewHolder> {
    public PopCommonTypeChooseAdapter(@Nullable List<NewCarLongParmEntity.ComonType> data) {
        super(R.layout.item_choose_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewCarLongParmEntity.ComonType item) {
        // Each row shows only the entry's name; no selection state or child click listener is set
        // up here.
        helper.setText(R.id.tv_content, item.getName());
    }
}
