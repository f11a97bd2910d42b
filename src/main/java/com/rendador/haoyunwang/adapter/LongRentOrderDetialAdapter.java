/*
 * Binds each owner's quote for a long-rent order, formatting the quote time and showing vehicle
 * specs plus a service-fee label. The adapter registers itself with the default EventBus when it
 * is built and unregisters when it is detached from its RecyclerView. Between those points, any
 * posted String lands in is_server, which decides the fee label for rows bound afterwards.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CarSourceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LongRentOrderDetialAdapter extends BaseQuickAdapter<CarSourceBean.DataBean, BaseViewHolder> {

    /**
     * Holds the last String received from the bus. "1" selects (含服务费), and anything else selects
     * (不含服务费), including null before any event arrives.
     */
    public String is_server;

    public LongRentOrderDetialAdapter(@Nullable List<CarSourceBean.DataBean> data) {
        super(R.layout.item_long_rent_order_detail, data);
        // Registration happens once per adapter instance, so each new adapter must reach
        // onDetachedFromRecyclerView for its subscription to end.
        EventBus.getDefault().register(this);
    }

    @Override
    public void convert(BaseViewHolder helper, CarSourceBean.DataBean item) {
        // add_time is text counting seconds, multiplied by 1000 to give Date its milliseconds, so
        // "60" becomes 60000 ms. A non-numeric value makes Long.valueOf throw
        // NumberFormatException. The pattern formats in the device's default time zone.
        String report_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(item.getAdd_time()) * 1000));
        helper.setText(2131297887, "报价时间：" + report_time)
                .setText(R.id.tv_brand, item.getPinpai())
                .setText(R.id.tv_dunwei, item.getDunwei())
                .setText(R.id.tv_car_require, item.getCart_type())
                .setText(R.id.tv_menjia, item.getMenjia())
                .setText(R.id.tv_menjia_height, item.getMj_height())
                .setText(R.id.tv_shuju, TextUtils.isEmpty(item.getShuju()) ? "" : item.getShuju())
                .setText(R.id.tv_car_area, item.getLocation())
                .setText(R.id.tv_car_bladong_count, item.getClient())
                .setText(R.id.tv_level, "1".equals(is_server) ? "(含服务费)" : "(不含服务费)");

        helper.addOnClickListener(R.id.tv_check_detail);
    }

    /**
     * Because the subscriber takes a plain String, any String event posted to the default bus
     * overwrites is_server. Rows already on screen keep their old fee label until they are
     * rebound.
     */
    @Subscribe
    public void getIsServer(String is_server) {
        this.is_server = is_server;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the constructor's register; CarSourceActivity detaches it when it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
