/*
 * Lists ShareRewardBean.ResultBean entries, one item_share_reward row each, showing a formatted
 * registration time and the mobile value.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ShareRewardBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareRewardAdapter extends BaseQuickAdapter<ShareRewardBean.ResultBean,BaseViewHolder> {

    public ShareRewardAdapter(@Nullable List<ShareRewardBean.ResultBean> data) {
        super(R.layout.item_share_reward, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ShareRewardBean.ResultBean item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // reg_time is seconds as text, so "1600000000" becomes 1600000000000 ms. It is formatted
        // as yyyy/MM/dd HH:mm in the default time zone. Null or non-numeric text throws
        // NumberFormatException.
        long reg_time = Long.valueOf(item.getReg_time()) * 1000L;
        String format = simpleDateFormat.format(new Date(reg_time));
        helper.setText(R.id.tv_time,format)
                .setText(R.id.tv_phone,item.getMobile());
    }
}
