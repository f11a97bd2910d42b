/*
 * Binds short-rental grab entries into listitem_shortgrap rows. Each row shows the address, times,
 * grab count and a limit, and forwards three button taps (navigate, ignore, contact) to a listener
 * of the type declared in ShortgrapAdapter. The listener is set through setListener. Each tap
 * checks it at click time, so taps do nothing while it is null.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ShortGrapBean;

import java.util.List;

public class NewShortGrapAdapter extends BaseQuickAdapter<ShortGrapBean.ResultBean, BaseViewHolder> {
    public ShortgrapAdapter.OnAdapterClicklistener listener;

    public NewShortGrapAdapter(@Nullable List<ShortGrapBean.ResultBean> data) {
        super(R.layout.listitem_shortgrap,data);
    }

    @Override
    public void convert(BaseViewHolder helper, ShortGrapBean.ResultBean item) {
        final ShortGrapBean.ResultBean bean = item;

        // New listeners are attached on every bind, replacing those on a reused row, so a tap
        // always acts on the item currently shown.
        helper.getView(R.id.tv_daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.daohang(bean.getLat(), bean.getLng(), bean.getAddress());
                }
            }

        });
        helper.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ignore(bean.getTemp_id());
                }
            }
        });
        // The raw limit is divided by 1000 as a float, e.g. 2500 becomes 2.5. The same value is
        // shown in the row and passed to the contact callback.
        float limit = bean.getLimit() / 1000f;
        helper.getView(R.id.tv_listitem_education).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the play flag, id, mobile number, scaled limit and add time for the
                    // host to decide how to contact.
                    listener.lianxi(bean.getIs_play(), bean.getTemp_id(), bean.getMobile(), limit,bean.getAdd_time());

                }
            }
        });
        helper.setText(R.id.tv_address,bean.getAddress());
        helper.setText(R.id.tv_add_time,bean.getAdd_time());
        helper.setText(R.id.tv_use_time,bean.getUsertime());
        helper.setText(R.id.tv_num,bean.getGrab_number());
        helper.setText(R.id.tv_listitem_limit2,limit+"");

    }

    /**
     * Replaces any earlier listener; passing null makes the three buttons do nothing.
     */
    public void setListener(ShortgrapAdapter.OnAdapterClicklistener listener) {
        this.listener = listener;
    }

    public interface OnAdapterClicklistener {
        void ignore(int temp_id);

        void lianxi(int is_play, String mobile);

        void daohang(String lat, String lng, String add);
    }
}
