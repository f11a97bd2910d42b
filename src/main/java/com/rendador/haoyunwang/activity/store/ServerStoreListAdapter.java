/*
 * Binds one service store row: name, rating text, first picture, address and distance.
 */
package com.rendador.haoyunwang.activity.store;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.store.NetworkStoreListBean;

import java.util.List;

public class ServerStoreListAdapter extends BaseQuickAdapter<NetworkStoreListBean.ResultBean, BaseViewHolder> {

    public ServerStoreListAdapter(@Nullable List<NetworkStoreListBean.ResultBean> data) {
        super(R.layout.server_store_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NetworkStoreListBean.ResultBean item) {
        helper.setText(R.id.tv_store_name,item.getName());
        helper.setText(R.id.starNum,item.getNumber());
        // The special-price label is shown only when the rating text does not contain 暂无;
        // setGone(true) means visible.
        helper.setGone(R.id.tv_special_price,!item.getNumber().contains("暂无"));
        RequestOptions error = new RequestOptions().placeholder(R.drawable.permitimg).dontAnimate().dontTransform();
        // The placeholder drawable shows while the first picture loads.
        Glide.with(mContext).load(item.getPic1()).apply(error).into((ImageView)helper.getView(R.id.iv_pic1));
        helper.setText(R.id.tv_address,item.getAddress());
        // Distance text that already contains 市 or 出错 is shown as it is. A plain number gets a km
        // unit, so 3.2 becomes 3.2km.
        if(item.getKm().contains("市")||item.getKm().contains("出错")){
            helper.setText(R.id.tv_km,item.getKm());
        }else {
            helper.setText(R.id.tv_km,item.getKm()+"km");
        }

    }

}
