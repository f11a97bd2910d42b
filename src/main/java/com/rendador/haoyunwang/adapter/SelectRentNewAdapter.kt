/*
 * Binds each SelectRentNewBean to one item_select_rent_new row: monthly, title, address and
 * distance_info fill four TextViews, and Glide loads thumb into iv_hot_rental.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.SelectRentNewBean

class SelectRentNewAdapter(data: List<SelectRentNewBean>?) :
    BaseQuickAdapter<SelectRentNewBean, BaseViewHolder>(R.layout.item_select_rent_new, data) {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, bean: SelectRentNewBean?) {
        // A null bean skips every call, so a reused row keeps the text and image from its last
        // bind.
        if (bean != null) {
            // setText returns the helper, which lets the four calls chain.
            helper.setText(R.id.tv_price, bean.monthly)
                .setText(R.id.tv_title, bean.title)
                .setText(R.id.tv_address, bean.address)
                .setText(R.id.tv_distance, bean.distance_info)
            // getView casts the view it finds to ImageView, so the layout must give iv_hot_rental an
            // ImageView.
            Glide.with(mContext).load(bean.thumb).into(helper.getView<ImageView>(R.id.iv_hot_rental))
        }
    }
}
