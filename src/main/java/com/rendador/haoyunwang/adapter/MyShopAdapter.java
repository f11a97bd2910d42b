/*
 * Fills the item_my_shop row for a shop order. It formats the payment or order time, shows the
 * name, title, colour and prices, and sets the status and button text from the pay status. It then
 * loads the picture with Glide and registers the detail button with the adapter's child-click
 * listener. The type field, set through setType, only changes the button text for completed
 * orders.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.MyShopBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyShopAdapter extends BaseQuickAdapter<MyShopBean.ResultBean, BaseViewHolder> {

    public int type;
    public MyShopAdapter(@Nullable List<MyShopBean.ResultBean> data) {
        super(R.layout.item_my_shop, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyShopBean.ResultBean item) {

        // The time values are seconds since the epoch given as strings, multiplied by 1000 for
        // Date, e.g. "1600000000" becomes 1600000000000 ms.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // With no pay time, the row shows the order's add time, labelled as the order time.
        if (TextUtils.isEmpty(item.getPay_add_time())){
            helper.setText(R.id.tv_pay_time, "下单时间：" + sf.format(new Date(Long.valueOf(item.getAdd_time()) * 1000)));
        }else {
            helper.setText(R.id.tv_pay_time, "支付时间：" + sf.format(new Date(Long.valueOf(item.getPay_add_time()) * 1000)));
        }
        // The name goes to the view whose id is given as a numeric literal rather than an R.id
        // constant.
        helper.setText(2131297891, item.getName())
                .setText(2131297725, item.getTitle())
                .setText(R.id.tv_color, item.getColor())
                .setText(R.id.tv_price, "￥" + item.getMonthly() + "元")
                .setText(R.id.tv_bzzj, "原价:￥" + item.getBzzj() + "元");
        // Only pay statuses "1" (awaiting payment) and "2" (completed) change the status and
        // button text; any other value leaves them as they were.
        if ("1".equals(item.getPay_status())){
            helper.setText(R.id.tv_status, "待支付");
            helper.setText(R.id.btn_detail, "继续支付");
        }else if ("2".equals(item.getPay_status())){
            // Type 1 labels a completed order's button "next step"; any other type shows "view
            // details".
            if (type == 1) {
                helper.setText(R.id.btn_detail, "下一步");
            }
            else {
                helper.setText(R.id.btn_detail, "查看详情");
            }
            helper.setText(R.id.tv_status, "交易已完成");
        }
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(R.drawable.permitimg);
        Glide.with(mContext).load(item.getZm_pic()).apply(mRequestOptions).into((ImageView) helper.getView(R.id.iv_zm_pic));
        helper.addOnClickListener(R.id.btn_detail);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
