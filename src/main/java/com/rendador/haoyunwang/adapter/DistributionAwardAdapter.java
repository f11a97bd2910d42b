/*
 * Binds reward records to item_distribution_award rows. The rebate type chooses the title and
 * icon, the creation time is formatted when present, and the amount with a yuan sign and the
 * nickname fill the remaining fields.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.DistributionAwardBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DistributionAwardAdapter extends BaseQuickAdapter<DistributionAwardBean.ResultBean, BaseViewHolder> {

    /**
     * One formatter serves every row, using a year/month/day hour:minute pattern.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public DistributionAwardAdapter(@Nullable List<DistributionAwardBean.ResultBean> data) {
        super(R.layout.item_distribution_award, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DistributionAwardBean.ResultBean item) {
        // Rebate types "1", "2" and "3" each set their own title and icon background. Any other
        // value sets neither.
        if("1".equals(item.getRebate_type())){
            helper.setText(R.id.tv_title,"招司机");
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.drive_icon_list);
        }else if("2".equals(item.getRebate_type())){
            helper.setText(R.id.tv_title,"特价车");
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.car_icon_list);
        }else if("3".equals(item.getRebate_type())){
            helper.setText(R.id.tv_title,"抢购活动");
            helper.getView(R.id.iv_type).setBackgroundResource(R.drawable.shop_icon_list);
        }
        // An empty or null creation time skips the date field entirely.
        if(!TextUtils.isEmpty(item.getCreate_time())){
            // create_time holds seconds, and Date expects milliseconds, hence the factor of 1000.
            // For example, 90 seconds becomes 90000 ms.
            helper.setText(R.id.tv_create_time,simpleDateFormat.format(new Date(Long.valueOf(item.getCreate_time())*1000)));
        }
        // setText returns the helper, so the nickname call chains onto the amount call.
        helper.setText(2131297787,"￥"+item.getMoney()).setText(R.id.tv_detail,item.getNickname());
    }
}
