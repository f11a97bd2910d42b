/*
 * Binds each ShortGrapBean.ResultBean from the inherited datas list to a listitem_shortgrap row
 * showing address, use time, grab number and distance. Taps on three views are forwarded to the
 * OnAdapterClicklistener in listener. Unlike the recode list, ignore and lianxi identify the row
 * by temp_id. lianxi also receives is_play, the mobile, the add time and the distance already
 * converted to kilometres. Rows reuse convertView and cache child views in a ViewHolder tag.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ShortGrapBean;

public class ShortgrapAdapter extends CRBaseAdapter<ShortGrapBean.ResultBean> {
    /**
     * Read when a tap happens, not when the row is bound. A tap made while it is null does
     * nothing.
     */
    public OnAdapterClicklistener listener;
    public SharedPreferences sp;

    /**
     * lianxi's limit argument is in kilometres, the same value shown in the row, not the bean's
     * raw metre count.
     */
    public interface OnAdapterClicklistener{
        void daohang(String lat, String lng, String addr);
        void ignore(int temp_id);
        void lianxi(int is_play,int temp_id, String mobile, float limit, String add_time);
    }
    public ShortgrapAdapter(Context context) {
        super(context);
    }

    public void setListener(OnAdapterClicklistener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and cache the child views only for a fresh row. A recycled row gets its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_shortgrap, null);
            holder = new ViewHolder();
            holder.tv_daohang=convertView.findViewById(R.id.tv_daohang);
            holder.number=convertView.findViewById(R.id.tv_num);
            holder.tv_listitem_limit2=convertView.findViewById(R.id.tv_listitem_limit2);
            holder.tv_cancel=convertView.findViewById(R.id.tv_cancel);
            holder.tv_use_time=convertView.findViewById(R.id.tv_use_time);
            holder.tv_address=convertView.findViewById(R.id.tv_address);
            holder.tv_listitem_education=convertView.findViewById(R.id.tv_listitem_education);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final by the three click handlers, so a recycled row always reports the bean
        // it currently shows.
        final ShortGrapBean.ResultBean bean = datas.get(position);
        holder.tv_address.setText(bean.getAddress());
        holder.tv_use_time.setText(bean.getUsertime());
        holder.number.setText(bean.getGrab_number());

        //位置从米转换成公里
        final float limet2=(float)bean.getLimit()/1000f;
        // limet2 is final because the lianxi handler captures it. Example: a limit of 2500 becomes
        // 2.5f and is shown as "2.5".
        holder.tv_listitem_limit2.setText(limet2+"");

        //导航
        holder.tv_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.daohang(bean.getLat(), bean.getLng(), bean.getAddress());
                }
            }
        });
        //取消，忽略
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    // Uses temp_id rather than an id, matching the ignore(int temp_id) signature.
                    listener.ignore(bean.getTemp_id());
                }
            }
        });
        //联系
        holder.tv_listitem_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    // Sends the converted distance, for example 2.5 rather than 2500.
                    listener.lianxi(bean.getIs_play(),bean.getTemp_id(),bean.getMobile(),limet2,bean.getAdd_time());
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_daohang;
        public TextView number;
        public TextView tv_listitem_limit2;
        public TextView tv_cancel;
        public TextView tv_use_time;
        public TextView tv_address;
        public TextView tv_listitem_education;
    }

}
