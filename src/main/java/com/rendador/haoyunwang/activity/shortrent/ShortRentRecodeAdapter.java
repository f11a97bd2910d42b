/*
 * Binds each ShortRentRecodeBean.ResultBean in the inherited datas list to a record row showing
 * the address, use time and sent time. Row views are reused through a ViewHolder stored as the
 * view's tag. Delete and send-again taps are forwarded to the listener given to setListener; when
 * no listener is set, taps do nothing.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.CRBaseAdapter;
import com.rendador.haoyunwang.bean.ShortRentRecodeBean;

/**
 * @description 找附近叉车装卸货记录列表的适配器
 */
public class ShortRentRecodeAdapter extends CRBaseAdapter<ShortRentRecodeBean.ResultBean> {

    public SharedPreferences sp;
    public OnAdapterClicklistener listener;

    public ShortRentRecodeAdapter(Context context) {
        super(context);
    }

    /**
     * Click listeners are reattached on every bind, so a recycled row always acts on the item at
     * its current position, not the one it first showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row's layout parameters come from the list rather
            // than the item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_shortrent_recoder, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);
            viewHolder.tv_sentTime = (TextView) convertView.findViewById(R.id.tv_sentTime);
            viewHolder.tv_delete = convertView.findViewById(R.id.tv_del);
            viewHolder.tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_sendagain = (TextView) convertView.findViewById(R.id.tv_sendagain);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShortRentRecodeBean.ResultBean item = datas.get(position);
        viewHolder.tv_address.setText(item.getAddress());
        viewHolder.tv_use_time.setText(item.getUsertime());
        viewHolder.tv_sentTime.setText(item.getAdd_time());

        //删除记录
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Delete passes the record's temp_id, while send-again passes no record data.
                    listener.delete(item.getTemp_id());
                }
            }
        });

        //重新发送
        viewHolder.tv_sendagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sendAgain();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_address, tv_use_time, tv_sentTime, tv_delete, tv_sendagain;
    }

    /**
     * Implemented by the records screen's owner to handle deleting a record by its temp_id and
     * sending again.
     */
    public interface OnAdapterClicklistener {
        void delete(String id);
        void sendAgain();
    }

    public void setListener(OnAdapterClicklistener listener) {
        this.listener = listener;
    }
}
