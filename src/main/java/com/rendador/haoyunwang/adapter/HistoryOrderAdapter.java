/*
 * Lists a driver's past purchases of resume packages. Each row shows the purchase time, a package
 * label and count chosen by goods type, and the payment method with its icon. The go-look button
 * is registered through addOnClickListener, so its taps reach the adapter's child-click listener.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.DriverJobOrderBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryOrderAdapter extends BaseQuickAdapter<DriverJobOrderBean.ResultBean, BaseViewHolder> {
    public HistoryOrderAdapter(@Nullable List<DriverJobOrderBean.ResultBean> data) {
        super(R.layout.item_history_driver, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DriverJobOrderBean.ResultBean item) {
        // pay_add_time holds seconds. Multiplying by 1000L makes the product a long, so
        // 1,600,000,000 seconds becomes 1,600,000,000,000 ms without int overflow.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Integer.valueOf(item.getPay_add_time()) * 1000L));
        // Goods types "1", "2" and "3" map to packages of 1, 4 and 10 resumes. Any other type sets
        // neither text.
        if ("1".equals(item.getGoods_type())) {
            helper.setText(R.id.tv_type, "3元1个简历");
            helper.setText(R.id.tv_count, "1个简历");
        } else if ("2".equals(item.getGoods_type())) {
            helper.setText(R.id.tv_type, "10元4个简历");
            helper.setText(R.id.tv_count, "4个简历");
        } else if ("3".equals(item.getGoods_type())) {
            helper.setText(R.id.tv_type, "20元10个简历");
            helper.setText(R.id.tv_count, "10个简历");
        }
        // Only pay_way "1" is shown as WeChat Pay. Every other value, null included, is shown as
        // Alipay.
        helper.setText(R.id.tv_add_time, "购买时间：" + time)
                .setText(R.id.tv_pay_way, "1".equals(item.getPay_way()) ? "微信支付" : "支付宝支付");


        // The icon follows the same pay_way rule as the label above, so the two always agree.
        helper.getView(R.id.iv_pay_icon).setBackgroundResource("1".equals(item.getPay_way()) ? R.drawable.wechat_img_pay_default : R.drawable.alipay_img_pay_default);


        helper.addOnClickListener(R.id.tv_go_look);
    }
}
