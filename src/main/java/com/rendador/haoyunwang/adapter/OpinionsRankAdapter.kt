/*
 * Shows the opinion ranking, one row per entry, with rank, title, score text followed by "分",
 * cover image, a star bar and a price range.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.OpinionsRankBean

class OpinionsRankAdapter(data: List<OpinionsRankBean>?) : BaseQuickAdapter<OpinionsRankBean, BaseViewHolder>(R.layout.item_opinions_rank, data) {
    override fun convert(helper: BaseViewHolder, item: OpinionsRankBean?) {
        item?.let {
            helper.setText(R.id.tv_sort,it.sn)
                .setText(R.id.tv_name,it.title)
                .setText(R.id.tv_score,it.score+"分")

            val img=helper.getView<ImageView>(R.id.img)
            val ratingBar=helper.getView<RatingBar>(R.id.ratingBar)
            val tvPrice=helper.getView<TextView>(R.id.tv_price)
            Glide.with(mContext).load(it.zm_pic).into(img)
            // The score string is parsed into the bar's rating, and a null score leaves the bar at
            // 0.0.
            ratingBar.rating=it.score?.toFloat()?:0.0f
            // For example, a min of 5 and a max of 8 show "¥5-8万".
            tvPrice.text="¥"+it.min_price+"-"+it.max_price+"万"
        }
    }
}
