/*
 * Binds one industry information row: title, nickname and time through chained setText calls, plus
 * a thumbnail.
 */
package com.rendador.haoyunwang.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.IndustryInformationEntity

class HomeIndustryInformationAdapter(datas: MutableList<IndustryInformationEntity>?) :
    BaseQuickAdapter<IndustryInformationEntity, BaseViewHolder>(R.layout.item_home_industry_information, datas) {

    override fun convert(helper: BaseViewHolder, entity: IndustryInformationEntity?) {
        // A null entity leaves the row as it was last bound.
        if (entity == null) return
        helper.setText(R.id.title, entity.title)
            .setText(R.id.tv_name, entity.nickname)
            .setText(R.id.tv_time, entity.add_time)
        val ivThumb: RoundedImageView = helper.getView(R.id.iv_thumb)
        // A null or empty thumb sets a local placeholder drawable, which also replaces any image a
        // recycled row was still showing; otherwise Glide loads the URL.
        if (entity.thumb.isNullOrEmpty()) {
            ivThumb.setImageResource(R.drawable.ic_default_img3)
        } else {
            Glide.with(mContext).load(entity.thumb).into(ivThumb)
        }
    }
}
