/*
 * Shows ProvidenceBean entries as a BaseQuickAdapter list, one item_provice row per entry, showing
 * each entry's name.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ProvidenceBean;

import java.util.List;

public class ProviceAdapter extends BaseQuickAdapter<ProvidenceBean,BaseViewHolder>{

    public ProviceAdapter(@Nullable List<ProvidenceBean> data) {
        super(R.layout.item_provice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProvidenceBean item) {
        helper.setText(R.id.tv_providence,item.getName());
    }
}
