/*
 * Binds new-car clearance listings into bargainpricerecycle_item rows. Each row gets a headline
 * built from brand, tonnage and car type, a picture loaded by Glide with a placeholder, the price,
 * and the location.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.NewCarEntity;

import java.util.List;

public class NewForkliftCarAdapter extends BaseQuickAdapter<NewCarEntity.ResultBean, BaseViewHolder> {

    public NewForkliftCarAdapter(@Nullable List<NewCarEntity.ResultBean> data) {
        super(R.layout.bargainpricerecycle_item,data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewCarEntity.ResultBean item) {


        // Parts are joined with no separators, e.g. brand "X", tonnage "3" and type "Y" give
        // "X3吨Y新车尾货特价出售".
        helper.setText(R.id.tv_recycle_item,item.getPinpai()+item.getDunwei()+"吨"+item.getCar_type()+"新车尾货特价出售");

        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(R.drawable.permitimg);
        // Turns off Glide's load animation and image transformations, so the picture is shown as
        // loaded.
        mRequestOptions.dontAnimate();
        mRequestOptions .dontTransform();
        Glide.with(mContext).load(item.getZm_pic()).apply(mRequestOptions).into((ImageView) helper.getView(R.id.iv_simpledraweeview_img));
        helper.setText(R.id.tv_special_price,item.getMoney());
        // Province and city are joined with no separator between them.
        helper.setText(R.id.city_position,item.getProvince()+item.getCity());
    }
}
