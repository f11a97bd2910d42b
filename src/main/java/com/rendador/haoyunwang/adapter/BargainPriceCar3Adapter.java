/*
 * Shows special-price vehicles as image cards with a composed title, a price marked with ¥, and a
 * marker for one sell status.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SpecialCarBean2;

import java.util.List;

public class BargainPriceCar3Adapter extends BaseQuickAdapter<SpecialCarBean2.ResultBean,BaseViewHolder> {

public BargainPriceCar3Adapter(@Nullable List<SpecialCarBean2.ResultBean> data) {
        super(R.layout.bargainpricerecycle_item, data);
        }

@Override
public void convert(BaseViewHolder helper, SpecialCarBean2.ResultBean item) {
        // Brand, tonnage plus "吨" and cart type are joined with no separators. Tonnage is always
        // included, even when empty or zero.
        helper.setText(R.id.tv_recycle_item, item.getPinpai() + item.getDunwei() + "吨" + item.getCart_type());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();
        // The cover image loads with a placeholder and no animation or transformation.
        Glide.with(mContext).load(item.getZm_pic()).apply(options).into((ImageView) helper.getView(R.id.iv_simpledraweeview_img));
        helper.setText(R.id.tv_special_price, "¥" + item.getSpecial_price());
        // The status is compared as a string, and "4".equals is null-safe. Only "4" shows iv_new;
        // the GONE branch clears the marker on recycled rows.
        if ("4".equals(item.getSell_status())) {
            helper.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_new).setVisibility(View.GONE);
        }
        }
        }
