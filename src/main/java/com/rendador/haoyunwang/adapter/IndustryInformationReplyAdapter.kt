/*
 * Shows the replies under an industry information comment, one row each, with nickname, time,
 * content, like count, avatar, an optional "@" target and a like icon. The reply text and like
 * icon are registered as child click views, so the host tells them apart by view id. Hidden
 * replies stay in the data and are collapsed to zero size, so showing or folding them only needs
 * isShow changed and the row bound again.
 */
package com.rendador.haoyunwang.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommentRepliesEntity

/**
 *  desc: 行业资讯-评论的回复adapter
 *
 */
class IndustryInformationReplyAdapter(data: List<CommentRepliesEntity>?) : BaseQuickAdapter<CommentRepliesEntity, BaseViewHolder>(R.layout.item_industry_information_reply, data) {
    override fun convert(helper: BaseViewHolder, item: CommentRepliesEntity?) {
        item?.let {
            helper.setText(R.id.tv_nickname,item.nickname)
                .setText(R.id.tv_add_time,item.add_time)
                .setText(R.id.tv_content,item.content)
                .setText(R.id.tv_like_count,item.agree_count)
            val imgAvatar=helper.getView<RoundedImageView>(R.id.img_avatar)
            val ivLike=helper.getView<ImageView>(R.id.iv_like_flag)
            val tvOthers=helper.getView<TextView>(R.id.tv_others)

            Glide.with(mContext).load(item.head_pic).into(imgAvatar)

            // Both branches set visibility because rows are reused. For example, others "Li" shows
            // "@Li", while null or "" hides the view.
            if (item.others.isNullOrEmpty()){
                tvOthers.visibility=View.GONE
            }else{
                tvOthers.visibility=View.VISIBLE
                tvOthers.text="@"+item.others
            }

            // Only a type of exactly "1" selects the pressed like icon. Any other value, null
            // included, selects the normal one.
            if (item.type=="1"){
                ivLike.setImageResource(R.drawable.ic_like_press_flag)
            }else{
                ivLike.setImageResource(R.drawable.ic_like_normal_flag)
            }

            helper.addOnClickListener(R.id.tv_reply)
            helper.addOnClickListener(R.id.iv_like_flag)

            //展开或收起
            val itemView=helper.itemView
            // Making the view GONE alone would leave its layout params unchanged, so the size is
            // also zeroed to free the space. The shown branch restores WRAP_CONTENT and
            // MATCH_PARENT because a recycled holder may have been collapsed before.
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if (item.isShow) {
                itemView.visibility = View.VISIBLE
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                itemView.visibility = View.GONE
                params.height = 0
                params.width = 0
            }

        }
    }
}
