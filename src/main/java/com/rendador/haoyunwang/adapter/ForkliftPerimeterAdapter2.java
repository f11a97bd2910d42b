/*
 * Binds each shop product to item_forklift_perimeter2: the monthly figure, title and shipping
 * text, plus a thumbnail that Glide loads with a placeholder.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CrazyShopBean;

import java.util.List;

public class ForkliftPerimeterAdapter2 extends BaseQuickAdapter<CrazyShopBean.ResultBean, BaseViewHolder> {
    public ForkliftPerimeterAdapter2(@Nullable List<CrazyShopBean.ResultBean> data) {
        super(R.layout.item_forklift_perimeter2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CrazyShopBean.ResultBean item) {
        helper.setText(2131297787, item.getMonthly())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.sendTime, item.getShipping());

        // The placeholder shows until the thumbnail arrives. dontAnimate skips the fade-in and
        // dontTransform skips any transformation of the loaded image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();
        ImageView iv = helper.getView(2131296783);
        // Glide.with(mContext) ties the request to that context's lifecycle. Loading into a
        // recycled ImageView replaces that view's earlier request.
        Glide.with(mContext).load(item.getThumb()).apply(options).into(iv);
    }
}
