/*
 * Adapter that turns each matched-driver record into a list row. Each row shows the nickname, the
 * order count, the add time, the license text and the head picture, plus a call button. Rows are
 * recycled through a ViewHolder kept in the view tag. The license text picks a yellow or gray
 * badge. Glide loads the picture with a placeholder.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.CRBaseAdapter;
import com.rendador.haoyunwang.bean.DriverRecodeBean;
import com.rendador.haoyunwang.utils.MyUtils;

public class DriverRentRecodeAdapter extends CRBaseAdapter<DriverRecodeBean.ResultBean> {

    public SharedPreferences sp;
    public OnAdapterClicklistener listener;

    public DriverRentRecodeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_shortrent_driver, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_head=view.findViewById(R.id.iv_head);
            viewHolder.tv_name=view.findViewById(R.id.tv_name);
            viewHolder.tv_time=view.findViewById(R.id.tv_add_time);
            viewHolder.tv_count=view.findViewById(R.id.tv_count);
            viewHolder.tv_call=view.findViewById(R.id.tv_call);
            viewHolder.tv_status=view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        DriverRecodeBean.ResultBean item = datas.get(i);
        viewHolder.tv_name.setText(item.getNickname());
        // getCount is inserted with %s, so it is shown as its string form whatever its type.
        viewHolder.tv_count.setText(String.format("累计接单%s次", item.getCount()));
        viewHolder.tv_time.setText(item.getAdd_time());
        // The click handler is set on every bind because recycled rows would otherwise still dial
        // the number of the item they showed before.
        viewHolder.tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.call_phone(item.getMobile(), context);
            }
        });
        viewHolder.tv_status.setText(item.getLicense());
        // getLicense must not be null here, since equals is called on it; only an exact text match
        // gets the yellow badge.
        if (item.getLicense().equals("已审核叉车证")){
            viewHolder.tv_status.setBackgroundResource(R.drawable.status_bg_c_yellow);

        }else {
            viewHolder.tv_status.setBackgroundResource(R.drawable.status_bg_c_gray);
        }
            // The placeholder shows until the head picture loads; animation and transforms are
            // turned off, so recycled rows swap images at once.
            RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();

        Glide.with(context)
                .load(item.getHead_pic())
                .apply(options)
                .into(viewHolder.iv_head);
        return view;
    }

    public class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name,tv_time,tv_count,tv_call,tv_status;

    }

    public void setListener(OnAdapterClicklistener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the hosting fragment registers through setListener, for deleting a row by position
     * and for asking to send again.
     */
    public interface OnAdapterClicklistener {
        void delete(int position);

        void sendAgain();
    }
}
