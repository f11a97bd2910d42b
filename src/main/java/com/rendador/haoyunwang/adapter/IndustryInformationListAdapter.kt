/*
 * Shows each industry information entry in a home list row, filling in the title, nickname and
 * time text and a thumbnail.
 */
package com.rendador.haoyunwang.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.IndustryInformationEntity

class IndustryInformationListAdapter(data: MutableList<IndustryInformationEntity>?) : BaseQuickAdapter<IndustryInformationEntity, BaseViewHolder>(R.layout.item_home_industry_information, data) {
    override fun convert(helper: BaseViewHolder, item: IndustryInformationEntity?) {

        if(item!=null){
            helper.setText(R.id.title,item.title)
                .setText(R.id.tv_nickname,item.nickname)
                .setText(R.id.tv_time,item.add_time)

            val img: RoundedImageView = helper.getView(R.id.img)
            // A null or empty thumb gets the bundled default drawable instead of a Glide load.
            // Setting an image in both branches also replaces whatever a recycled row showed
            // before.
            if (item.thumb.isNullOrEmpty()) {
                img.setImageResource(R.drawable.ic_default_img3)
            } else {
                Glide.with(mContext).load(item.thumb).into(img)
            }

        }
    }

}
