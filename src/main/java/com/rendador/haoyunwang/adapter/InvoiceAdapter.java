/*
 * Lists saved invoice titles, each with an account name and a company or personal kind. The edit
 * icon is exposed as a child click target.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.InvoiceBean;

import java.util.List;

public class InvoiceAdapter extends BaseQuickAdapter<InvoiceBean.ResultBean, BaseViewHolder> {
    public InvoiceAdapter(@Nullable List<InvoiceBean.ResultBean> data) {
        super(R.layout.item_invoice_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, InvoiceBean.ResultBean item) {
        helper.setText(R.id.tv_account_name, item.getAccount_name());
        // Type "1" shows as company. Every other value, null included, shows as personal.
        if ("1".equals(item.getType())) {
            helper.setText(R.id.tv_type, "公司");
        } else {
            helper.setText(R.id.tv_type, "个人");
        }

        // Registers iv_edit, so taps on it reach the adapter's child-click listener with this
        // row's position.
        helper.addOnClickListener(R.id.iv_edit);

    }
}
