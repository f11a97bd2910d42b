/*
 * Displays a finished article as a list of blocks, each shown either as text or as an image that
 * Glide loads from content. Only one of the two views is visible per row.
 */
package com.rendador.haoyunwang.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.IndustryInformationContentEntity

class IndustryInformationInfoAdapter(data: MutableList<IndustryInformationContentEntity>?) :
    BaseQuickAdapter<IndustryInformationContentEntity, BaseViewHolder>(
        R.layout.item_industry_information_info,
        data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, entity: IndustryInformationContentEntity?) {
        entity?.apply {
            val tvArticleText = helper.getView<TextView>(R.id.tv_article_text)
            val ivImg = helper.getView<ImageView>(R.id.iv_img)
            // Only the exact type "TEXT" is shown as text; any other value, including null, treats
            // content as an image source.
            if (entity.type == "TEXT") {
                tvArticleText.visibility = View.VISIBLE
                ivImg.visibility = View.GONE
                tvArticleText.text = entity.content
            } else {
                tvArticleText.visibility = View.GONE
                ivImg.visibility = View.VISIBLE
                Glide.with(mContext).load(entity.content).into(ivImg)
            }
        }
    }
}
