/*
 * Fills a hot-rental card from HotRentBean.ResultBean with its monthly price and name, and loads
 * its thumbnail through Glide. Only the detail button is registered for child clicks, so the
 * screen's item-child listener receives taps from that view alone.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.HotRentBean;

import java.util.List;

public class SpecialHotRentalAdapter2 extends BaseQuickAdapter<HotRentBean.ResultBean, BaseViewHolder> {
    public SpecialHotRentalAdapter2(int layoutResId, @Nullable List<HotRentBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HotRentBean.ResultBean item) {
        // Sets only the price and name. Layout views not touched here keep the layout's own
        // content.
        helper.setText(R.id.tv_hot_price,item.getMonthly()).setText(R.id.tv_hot_title,item.getName());
        //查看详情
        helper.addOnClickListener(R.id.btn_detail);
        //图片地址链接
        Glide.with(this.mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_hot_rental));
    }
}
