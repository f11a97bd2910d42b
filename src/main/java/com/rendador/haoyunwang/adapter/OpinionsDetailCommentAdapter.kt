/*
 * Shows the comments on an opinion detail page, with nickname, time, content, comment and like
 * counts, avatar, four labelled scores and a like icon. Each score line is written as label, score
 * and "分", then handed to SpanUtil.setTextColorSpanAfter with color_ff0303 and the same label. The
 * label literal therefore appears twice per line and should be edited in both places. Reply, both
 * comment-count views and the like icon are child click views, which the host tells apart by id.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.OpinionsDetailCommentBean
import com.rendador.haoyunwang.utils.SpanUtil

class OpinionsDetailCommentAdapter(data: MutableList<OpinionsDetailCommentBean>?) : BaseQuickAdapter<OpinionsDetailCommentBean, BaseViewHolder>(R.layout.item_opinions_detail_comment, data) {
    override fun convert(helper: BaseViewHolder, item: OpinionsDetailCommentBean?) {

        item?.let {

            // item and it are the same object here. The comment count shows parent and the like
            // count shows count.
            helper.setText(R.id.tv_nickname,item.nickname)
                .setText(R.id.tv_add_time,item.add_time)
                .setText(R.id.tv_content,item.content)
                .setText(R.id.tv_comment_count,item.parent)
                .setText(R.id.tv_like_count,it.count)

            val imgAvatar=helper.getView<RoundedImageView>(R.id.img_avatar)
            val tvPerformance=helper.getView<TextView>(R.id.tv_performance)
            val tvFeel=helper.getView<TextView>(R.id.tv_feel)
            val tvCost=helper.getView<TextView>(R.id.tv_cost)
            val tvOverall=helper.getView<TextView>(R.id.tv_overall)
            val ivLike=helper.getView<ImageView>(R.id.iv_like_flag)

            Glide.with(mContext).load(it.head_pic).into(imgAvatar)
            // For example, a performance of "4" becomes "性能价格：4分".
            tvPerformance.text="性能价格："+it.performance+"分"
            SpanUtil.setTextColorSpanAfter(tvPerformance, ContextCompat.getColor(mContext, R.color.color_ff0303),"性能价格：")

            tvFeel.text="驾驶体验："+it.feel+"分"
            SpanUtil.setTextColorSpanAfter(tvFeel, ContextCompat.getColor(mContext, R.color.color_ff0303),"驾驶体验：")

            tvCost.text="能耗评价："+it.cost+"分"
            SpanUtil.setTextColorSpanAfter(tvCost, ContextCompat.getColor(mContext, R.color.color_ff0303),"能耗评价：")

            tvOverall.text="总体评价："+it.overall+"分"
            SpanUtil.setTextColorSpanAfter(tvOverall, ContextCompat.getColor(mContext, R.color.color_ff0303),"总体评价：")

            // Only a type of exactly "1" shows the pressed like icon. Any other value shows the
            // normal one.
            if (it.type=="1"){
                ivLike.setImageResource(R.drawable.ic_like_press_flag)
            }else{
                ivLike.setImageResource(R.drawable.ic_like_normal_flag)
            }

            helper.addOnClickListener(R.id.tv_reply)
            helper.addOnClickListener(R.id.iv_comment_count)
            helper.addOnClickListener(R.id.tv_comment_count)
            helper.addOnClickListener(R.id.iv_like_flag)
        }
    }
}
