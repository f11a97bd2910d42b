/*
 * Shows one city name from ProvidenceBean.CityBean in each row of a single-text layout.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ProvidenceBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<ProvidenceBean.CityBean,BaseViewHolder>{


    public CityAdapter(@Nullable List<ProvidenceBean.CityBean> data) {
        super(R.layout.item_provice,data);
    }
    @Override
    public void convert(BaseViewHolder helper, ProvidenceBean.CityBean item) {
        helper.setText(R.id.tv_providence,item.getName());
    }

}
