/*
 * Fills a hot-rental card from a HomeBannerBean HotRentBean: monthly price, title, a unit count
 * with a unit suffix, a struck-through original price and a thumbnail loaded by Glide. The rent
 * button and the image are registered as child-click views. Taps on them reach whatever item-child
 * click listener the owning screen sets on this BaseQuickAdapter, which tells them apart by view
 * id.
 */
package com.rendador.haoyunwang.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.HomeBannerBean;

import java.util.List;

/**
 * 热租车型 首页展示 适配器
 */
public class SpecialHotRentalAdapter extends BaseQuickAdapter<HomeBannerBean.ResultBean.HotRentBean, BaseViewHolder> {
    public SpecialHotRentalAdapter(int layoutResId, @Nullable List<HomeBannerBean.ResultBean.HotRentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeBannerBean.ResultBean.HotRentBean item) {
        // The subtitle is the limited count followed by the unit character, for example 5 becomes
        // "5台".
        helper.setText(R.id.tv_hot_price,item.getMonthly()).setText(R.id.tv_hot_title,item.getTitle())
                .setText(R.id.tv_hot_sub_title,item.getLimited()+"台");

        TextView tvForePrice = helper.getView(R.id.tv_fore_price);
        tvForePrice.setText("原价："+item.getOldprice());
        // The strike-through flag is set on every bind. This is harmless because every row in this
        // list shows the original price struck through.
        tvForePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Glide loads the thumb address asynchronously into the card image, so the picture may
        // appear after the text.
        Glide.with(this.mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_hot_rental));
        //立即租赁
        helper.addOnClickListener(R.id.btn_go_rent);
        //查看详情
        helper.addOnClickListener(R.id.iv_hot_rental);
    }
}
