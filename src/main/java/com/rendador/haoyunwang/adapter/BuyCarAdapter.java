/*
 * Lists vehicle purchase orders, showing order time, a title marked used or new, order number,
 * state, price and action buttons. The state and visible buttons come from pay_status first, then
 * total. Taps on the three action views are routed to the caller through child click listeners.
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
import com.rendador.haoyunwang.bean.BuyCarBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyCarAdapter extends BaseQuickAdapter<BuyCarBean.ResultBean,BaseViewHolder> {

    public BuyCarAdapter(@Nullable List<BuyCarBean.ResultBean> data) {
        super(R.layout.item_buy_bargain_price_car,data);
    }

    @Override
    public void convert(BaseViewHolder helper, BuyCarBean.ResultBean item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // add_time is in epoch seconds and is scaled to milliseconds; Long.valueOf throws on a
        // non-numeric value.
        String format = simpleDateFormat.format(new Date(Long.valueOf(item.getAdd_time()) * 1000));
        // Only type 1 is labelled used (二手); every other value is labelled new (全新).
        String end = item.getType()==1?"(二手)":"(全新)";
        helper.setText(R.id.tv_date,"下单时间："+format);
        helper.setText(R.id.tv_car_title,item.getCart_type()+end);
        TextView tv_drawback = helper.getView(R.id.tv_drawback);
        TextView tv_order_sn = helper.getView(R.id.tv_order_sn);
        TextView tv_handsel = helper.getView(R.id.tv_handsel);
        TextView tv_continue_pay = helper.getView(R.id.tv_continue_pay);
        TextView tv_check_detail = helper.getView(R.id.tv_check_detail);
        // The refund view is hidden before branching, and no branch shows it again.
        tv_drawback.setVisibility(View.GONE);
        tv_order_sn.setText("订单编号："+item.getOrder_sn());
        // There are three cases. If pay_status is "1", the order awaits the commission fee (委托费).
        // Otherwise, if total is "1", it awaits the car payment, and both texts use getMoney(). In
        // the last case the order is completed, the price comes from getPrice(), and the paid
        // amount and detail button are shown. Each branch sets every button's visibility, so
        // recycled rows never keep an earlier state's buttons.
        if ("1".equals(item.getPay_status())) {
            helper.setText(R.id.tv_state,"待支付");
            tv_order_sn.setText("订单编号："+item.getOrder_sn());
            helper.setText(R.id.tv_handsel,"支付委托费：￥"+item.getMoney());
            helper.setText(R.id.tv_price,"委托费：￥"+item.getMoney());
            tv_drawback.setVisibility(View.GONE);
            tv_handsel.setVisibility(View.GONE);
            tv_continue_pay.setVisibility(View.VISIBLE);
            tv_check_detail.setVisibility(View.GONE);
        }else {
            if ("1".equals(item.getTotal())) {
                helper.setText(R.id.tv_state,"待支付");
                helper.setText(R.id.tv_handsel,"支付车款：￥"+item.getMoney());
                helper.setText(R.id.tv_price,"售价：￥"+item.getMoney());
                tv_drawback.setVisibility(View.GONE);
                tv_handsel.setVisibility(View.GONE);
                tv_continue_pay.setVisibility(View.VISIBLE);
                tv_check_detail.setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_state,"已完成");
                helper.setText(R.id.tv_handsel,"支付车款：￥"+item.getMoney());
                helper.setText(R.id.tv_price,"售价：￥"+item.getPrice());
                tv_handsel.setVisibility(View.VISIBLE);
                tv_continue_pay.setVisibility(View.GONE);
                tv_check_detail.setVisibility(View.VISIBLE);
            }
        }
        // Only a placeholder is set. Animation and transformation keep Glide's defaults, unlike
        // the other list adapters here.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        Glide.with(mContext).load(item.getZm_pic()).apply(options).into((ImageView) helper.getView(R.id.iv_zm_pic));
        // Taps on these views go to the adapter's item-child click listener, and the caller tells
        // them apart by view id.
        helper.addOnClickListener(R.id.tv_check_detail);
        helper.addOnClickListener(R.id.tv_drawback);
        helper.addOnClickListener(R.id.tv_continue_pay);
    }
}
