package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SelectRentBean;

import java.util.List;

/**
 * Shows SelectRentBean.ResultBean rental offers as cards with a monthly figure, a title and a
 * thumbnail fetched by Glide.
 */
public class SelectRentAdapter extends BaseQuickAdapter<SelectRentBean.ResultBean, BaseViewHolder> {

    public SelectRentAdapter(@Nullable List<SelectRentBean.ResultBean> data) {
        super (R.layout.item_special_hot_rental_layout2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectRentBean.ResultBean item) {
        helper.setText(R.id.tv_rental,item.getMonthly())
                .setText(R.id.tv_rental_des,item.getTitle());
        // Glide is tied to the adapter's context, so loads follow that context's lifecycle. The
        // cast requires iv_hot_rental to be an ImageView.
        Glide.with(mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_hot_rental));
    }
}
