/*
 * Shows rental listings in item_rent_source rows, filling in the title, monthly price, publish
 * time after a "发布时间：" prefix, and a thumbnail that Glide loads into the img view.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.SelectRentNewBean

class RentSourceAdapter(data: MutableList<SelectRentNewBean>?) : BaseQuickAdapter<SelectRentNewBean, BaseViewHolder>(R.layout.item_rent_source, data) {
    override fun convert(helper: BaseViewHolder, item: SelectRentNewBean?) {
        item?.let {
            helper.setText(R.id.tv_name,it.title)
                .setText(R.id.tv_price,it.monthly)
                .setText(R.id.tv_create_time,"发布时间："+it.add_time)
            Glide.with(mContext).load(it.thumb).into(helper.getView<ImageView>(R.id.img))
        }
    }
}
