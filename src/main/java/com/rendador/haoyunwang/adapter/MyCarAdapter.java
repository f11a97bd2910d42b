/*
 * Binds the user's own vehicle listings: publish time, a name built from brand, type and tonnage,
 * a status text, a cover image loaded with Glide, and an asking price for non-special cars. The
 * status comes from an ordered chain of tests over four flag strings. The check-detail button goes
 * to the child-click listener.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.MySpecialCarBean;
import com.rendador.haoyunwang.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述：我的车辆
 */
public class MyCarAdapter extends BaseQuickAdapter<MySpecialCarBean.ResultBean, BaseViewHolder> {

    public MyCarAdapter(@Nullable List<MySpecialCarBean.ResultBean> data) {
        super(R.layout.item_bargain_price_car, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MySpecialCarBean.ResultBean item) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // add_time holds seconds and is multiplied by 1000 for Date, so "2" gives 2000 ms.
        // Non-numeric text throws NumberFormatException.
        String publish_time = format.format(new Date(Long.valueOf(item.getAdd_time()) * 1000));
        String car_name = item.getPinpai() + item.getCart_type() + item.getDunwei() + "吨";
        helper.setText(2131297887, "发布时间：" + publish_time)
                .setText(R.id.tv_car_require, car_name);

        // Order matters: is_access "0" is tested first, then the full showing combination, then
        // rejection when access is "1" but is_special_car is "0", then off-shelf, then sold. For
        // example, access "1", special "1", on_sale "1" and sale "1" fails the second test because
        // sale is not "2", and ends at 已售出.
        if ("0".equals(item.getIs_access())) {
            helper.setText(R.id.tv_state, "待审核");

        } else if ("1".equals(item.getIs_access()) && "1".equals(item.getIs_special_car()) && "1".equals(item.getIs_on_sale()) && "2".equals(item.getIs_sale())) {
            helper.setText(R.id.tv_state, "展示中");
        } else if ("1".equals(item.getIs_access()) && "0".equals(item.getIs_special_car())) {
            helper.setText(R.id.tv_state, "审核不通过");
        } else if ("0".equals(item.getIs_on_sale())) {
            helper.setText(R.id.tv_state, "已下架");
        } else if ("1".equals(item.getIs_sale())) {
            helper.setText(R.id.tv_state, "已售出");
        }
        RequestOptions options = new RequestOptions();
        // The placeholder is shown while Glide loads the image; mContext is the context held by
        // BaseQuickAdapter.
        options.placeholder(R.drawable.ic_default_img);
        Glide.with(mContext).load(item.getZm_pic()).apply(options).into((ImageView) helper.getView(R.id.iv_zm_pic));

        TextView tv_car_money = helper.getView(R.id.tv_car_bladong_count);
        // Is_special "1" hides the price. The other branch sets the view visible again because a
        // recycled row may arrive with it hidden.
        if ("1".equals(item.getIs_special())) {
            tv_car_money.setVisibility(View.GONE);
        } else {
            tv_car_money.setVisibility(View.VISIBLE);
            tv_car_money.setText("我的售价：" + NumberUtils.toStringDecimal(item.getChejia()));
        }

        helper.addOnClickListener(R.id.tv_check_detail);
    }
}
