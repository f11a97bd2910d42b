/*
 * Binds message rows into item_order_msg. Each row shows the formatted publish time, the content,
 * a category label taken from the order type, and a read or unread icon. The delete icon is
 * forwarded to the adapter's child-click listener.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.MsgBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderMsgAdapter extends BaseQuickAdapter<MsgBean.ResultBean.ResBean, BaseViewHolder> {

    public OrderMsgAdapter(@Nullable List<MsgBean.ResultBean.ResBean> data) {
        super(R.layout.item_order_msg, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MsgBean.ResultBean.ResBean item) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Publish time is in seconds, multiplied by 1000 for Date and shown as year-month-day
        // hour:minute.
        helper.setText(R.id.tv_create_time, sf.format(new Date(Long.valueOf(item.getPublic_time()) * 1000))).setText(R.id.tv_content, item.getContent());
        // Order types "1", "2" and "3" map to yearly/monthly rental, temporary rental and system
        // message; any other value leaves the label as it was.
        if ("1".equals(item.getOrder_type())){
            helper.setText(2131297903, "年月租");
        }else if ("2".equals(item.getOrder_type())){
            helper.setText(2131297903, "临时租");
        }else if ("3".equals(item.getOrder_type())){
            helper.setText(2131297903, "系统消息");
        }
        // Only "0" counts as unread; any other value, including null, shows the read icon.
        if ("0".equals(item.getIs_read())){
            helper.getView(R.id.iv_is_read).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_readed).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.iv_readed).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_is_read).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_delete);
    }
}
