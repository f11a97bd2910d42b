/*
 * Lists flash-sale items with an end time, name, subtitle, original and current price, an optional
 * unit-based limit, and an image. It also routes taps on the buy button and the image to the
 * caller.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CrazyShopBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrazyShopAdapter extends BaseQuickAdapter<CrazyShopBean.ResultBean,BaseViewHolder> {

    public CrazyShopAdapter(@Nullable List<CrazyShopBean.ResultBean> data) {
        super(R.layout.item_crazy_shop,data);
    }

    @Override
    public void convert(BaseViewHolder helper, CrazyShopBean.ResultBean item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Both checks are null-safe, so parsing is reached only for a non-empty value other than
        // "0". Otherwise the row shows "售完即止". For example, "1" becomes 1000 ms since the epoch.
        if ("0".equals(item.getStart_time())||TextUtils.isEmpty(item.getStart_time())){
            helper.setText(R.id.tv_stop_time,"售完即止");
        }else{
            String start_time = item.getStart_time();
            String format = simpleDateFormat.format(new Date(Long.valueOf(start_time) * 1000));
            helper.setText(R.id.tv_stop_time,format);
        }

        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_previous_price,item.getTitle());
        // Without a unit, the prices show only "￥". With a unit such as "台", each price gets "元/台"
        // and tv_limited shows the limit followed by the unit.
        if (TextUtils.isEmpty(item.getUnit())){
            helper.setText(R.id.tv_bzzj,"原价:￥"+item.getBzzj());
            helper.setText(R.id.tv_now_price,"￥"+item.getMonthly());
        }else {
            helper.setText(R.id.tv_bzzj,"原价:￥"+item.getBzzj()+"元/"+item.getUnit());
            helper.setText(R.id.tv_now_price,"￥"+item.getMonthly()+"元/"+item.getUnit());
            helper.setText(R.id.tv_limited,item.getLimited()+item.getUnit());
        }
        // The thumbnail is used when present; otherwise the row falls back to zm_pic.
        if (TextUtils.isEmpty(item.getThumb())) {
            Glide.with(mContext).load(item.getZm_pic()).into((ImageView) helper.getView(R.id.iv_zm_pic));
        }else {
            Glide.with(mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_zm_pic));
        }
        // Taps on both views reach the item-child click listener, where the caller tells them
        // apart by view id.
        helper.addOnClickListener(R.id.btn_buy);
        helper.addOnClickListener(R.id.iv_zm_pic);
    }
}
