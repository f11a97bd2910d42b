/*
 * Binds article comments: author, time, text, like count, avatar, and a like icon chosen by type,
 * plus a nested list of replies. Clicks inside the nested IndustryInformationReplyAdapter are
 * passed on to this adapter's own OnItemChildClickListener, together with the parent comment id,
 * the reply id and the nickname. An "expand N replies" label appears when there are more than two
 * replies and the third is not yet marked as shown. Comment-level buttons go through the base
 * adapter's child-click mechanism.
 */
package com.rendador.haoyunwang.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommentRepliesEntity
import com.rendador.haoyunwang.bean.IndustryInformationDetailCommentEntity

class IndustryInformationDetailAdapter(data: MutableList<IndustryInformationDetailCommentEntity>?) :
    BaseQuickAdapter<IndustryInformationDetailCommentEntity, BaseViewHolder>(
        R.layout.item_industry_information_detail,
        data
    ) {

    override fun convert(helper: BaseViewHolder, entity: IndustryInformationDetailCommentEntity?) {
        entity?.apply {
            helper.setText(R.id.tv_name, nickname)
                .setText(R.id.tv_add_time, add_time)
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_like_count, agree_count)

            val ivHead = helper.getView<RoundedImageView>(R.id.iv_head)
            val ivLikeFlag = helper.getView<ImageView>(R.id.iv_like_flag)

            Glide.with(mContext).load(head_pic).into(ivHead)

            // Only type "1" shows the pressed like icon; any other value, including null, shows
            // the normal one.
            if (type == "1") {
                ivLikeFlag.setImageResource(R.drawable.ic_like_press_flag)
            } else {
                ivLikeFlag.setImageResource(R.drawable.ic_like_normal_flag)
            }

            val rlReply = helper.getView<RelativeLayout>(R.id.rl_reply)
            // When replies is null or empty, the whole reply block is hidden.
            if (replies.isNullOrEmpty()) {
                rlReply.visibility = View.GONE
            } else {
                rlReply.visibility = View.VISIBLE
                val rcyReply = helper.getView<RecyclerView>(R.id.rcy_reply)
                val tvReplyCount = helper.getView<TextView>(R.id.tv_reply_count)


                rcyReply.layoutManager = LinearLayoutManager(mContext)
                // A new reply adapter is created on every bind, backed by this comment's replies
                // list.
                val industryInformationReplyAdapter = IndustryInformationReplyAdapter(replies)
                rcyReply.adapter = industryInformationReplyAdapter

                // Code 1 means the reply button was tapped and carries this comment's id as parent
                // plus the reply's nickname; code 2 means a reply's like icon was tapped and
                // carries only the reply id. Nothing is sent if no listener is set.
                industryInformationReplyAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val reply = adapter.getItem(position) as CommentRepliesEntity
                    if (view.id == R.id.tv_reply) {
                        onItemChildClickListener?.onClick(1, id, reply.id, reply.nickname)
                    } else if (view.id == R.id.iv_like_flag) {
                        onItemChildClickListener?.onClick(2, null, reply.id, null)
                    }
                }
                // Only the third reply's isShow flag decides whether the label shows. For example,
                // with 5 replies and replies[2].isShow false, the label reads "展开3条回复 V"; with two
                // or fewer replies it stays hidden.
                if ((replies?.size ?: 0) <= 2) {
                    tvReplyCount.visibility = View.GONE
                } else {
                    if (replies?.get(2)?.isShow == true) {
                        tvReplyCount.visibility = View.GONE
                    } else {
                        tvReplyCount.visibility = View.VISIBLE
                        tvReplyCount.text = "展开${(replies?.size ?: 0) - 2}条回复 V"
                    }
                }


            }
            // These ids go to the base adapter's child-click listener, which is kept apart from
            // the custom listener below.
            helper.addOnClickListener(R.id.tv_reply)
            helper.addOnClickListener(R.id.iv_like_flag)
            helper.addOnClickListener(R.id.tv_reply_count)

        }
    }

    /**
     * Null until set; reply clicks are ignored while it is null.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null

    /**
     * This overloads the base adapter's setter of the same name by parameter type, so both
     * listeners can be set at once.
     */
    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
        onItemChildClickListener = childClickListener
    }

    interface OnItemChildClickListener {
        fun onClick(type: Int, parentId: String?, childId: String?, nickName: String?)
    }
}
