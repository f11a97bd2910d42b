/*
 * Binds each comment to one item_all_comment row: the text fields, an avatar through Glide, an
 * optional "@" mention line and a liked or unliked heart icon. The reply and like views are
 * registered as child clicks, so the screen that owns the adapter handles them through the
 * adapter's child-click listener.
 */
package com.rendador.haoyunwang.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.OpinionsDetailCommentBean

class AllCommentAdapter(data: MutableList<OpinionsDetailCommentBean>?) : BaseQuickAdapter<OpinionsDetailCommentBean, BaseViewHolder>(R.layout.item_all_comment, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: OpinionsDetailCommentBean?) {
        if (item == null) return
        helper.setText(R.id.tv_nickname, item.nickname).setText(R.id.tv_add_time, item.add_time)
            .setText(R.id.tv_content, item.content).setText(R.id.tv_like_count, item.count)
            .setGone(R.id.view_line, helper.layoutPosition != data.size -1)
        val ivHead = helper.getView<RoundedImageView>(R.id.iv_head)
        val ivLike = helper.getView<ImageView>(R.id.iv_like_flag)
        val tvOthers = helper.getView<TextView>(R.id.tv_others)
        Glide.with(mContext).load(item.head_pic).into(ivHead)

        // A null or empty others hides the mention line, so a recycled row never keeps an earlier
        // row's mention.
        if (item.others.isNullOrEmpty()) {
            tvOthers.visibility = View.GONE
        } else {
            tvOthers.visibility = View.VISIBLE
            tvOthers.text = "@" + item.others
        }
        // Only type "1" shows the pressed heart; any other value, null included, shows the normal
        // one.
        if(item.type == "1"){
            ivLike.setImageResource(R.drawable.ic_like_press_flag)
        }else{
            ivLike.setImageResource(R.drawable.ic_like_normal_flag)
        }
        helper.addOnClickListener(R.id.tv_reply)
        helper.addOnClickListener(R.id.iv_like_flag)
    }

}
