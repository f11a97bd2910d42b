/*
 * Binds each ShorRecoderBean.ResultBean from the inherited datas list to a
 * listitem_shortgrap_recode row, filling in the address, use time, add time and a distance in
 * kilometres. Three tappable views pass the row's bean values to the single OnAdapterClicklistener
 * held in listener. Each row view is inflated once, and its child views are cached in a ViewHolder
 * kept as the view's tag. Later calls for a recycled view only rebind the text and the click
 * listeners.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ShorRecoderBean;

public class Shortgrap2Adapter extends CRBaseAdapter<ShorRecoderBean.ResultBean> {
    /**
     * Public, so it can be assigned directly as well as through setListener. The click handlers
     * read this field at tap time, so replacing it also affects rows already on screen.
     */
    public Shortgrap2Adapter.OnAdapterClicklistener listener;
    public SharedPreferences sp;

    /**
     * Callbacks get raw bean values: daohang gets the coordinates and address, ignore gets the
     * record id, and lianxi gets the record id plus the mobile.
     */
    public interface OnAdapterClicklistener{
        void daohang(String lat, String lng, String addr);
        void ignore(int id);
        void lianxi(int id, String mobile);
    }
    public Shortgrap2Adapter(Context context) {
        super(context);
    }

    public void setListener(OnAdapterClicklistener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Shortgrap2Adapter.ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views cached. Otherwise the holder stored as the tag in this branch is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_shortgrap_recode, null);
            holder = new Shortgrap2Adapter.ViewHolder();
            holder.tv_daohang=convertView.findViewById(R.id.tv_daohang);
            holder.tv_add_time=convertView.findViewById(R.id.tv_add_time);
            holder.tv_listitem_limit2=convertView.findViewById(R.id.tv_listitem_limit2);
            holder.tv_cancel=convertView.findViewById(R.id.tv_cancel);
            holder.tv_use_time=convertView.findViewById(R.id.tv_use_time);
            holder.tv_address=convertView.findViewById(R.id.tv_address);
            holder.tv_listitem_education=convertView.findViewById(R.id.tv_listitem_education);
            convertView.setTag(holder);
        } else {
            holder = (Shortgrap2Adapter.ViewHolder) convertView.getTag();
        }
        // Final so the click handlers below capture the record at this position. New handlers are
        // set on every bind, replacing those left from the bean the recycled row showed before.
        final ShorRecoderBean.ResultBean bean = datas.get(position);
        holder.tv_address.setText(bean.getAddress());
        holder.tv_use_time.setText(bean.getUsertime());
        holder.tv_add_time.setText(bean.getAdd_time());
        //位置从米转换成公里
        float limet2=bean.getLimit()/1000.0F;
        // Example: a limit of 1500 gives 1.5f and the text "1.5". The concatenation uses Float's
        // string form, so a limit of 0 shows "0.0".
        holder.tv_listitem_limit2.setText(""+limet2);

        //导航
        holder.tv_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is silently dropped instead of throwing.
                if (listener!=null) {
                    listener.daohang(bean.getLat(), bean.getLng(), bean.getAddress());
                }
            }
        });
        //取消
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.ignore(bean.getId());
                }
            }
        });
        //联系
        holder.tv_listitem_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.lianxi(bean.getId(), bean.getMobile());
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_daohang;
        public TextView tv_add_time;
        public TextView tv_listitem_limit2;
        public TextView tv_cancel;
        public TextView tv_use_time;
        public TextView tv_address;
        public TextView tv_listitem_education;
    }
}
