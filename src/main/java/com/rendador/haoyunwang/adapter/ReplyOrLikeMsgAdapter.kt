/*
 * Lists received replies or received likes in one layout, with mType choosing the text format and
 * whether the reply button shows. The host sets mType, where 3 and 4 are the values the code
 * handles specially. The default of 1 falls to the non-like branch with the reply button hidden.
 */
package com.rendador.haoyunwang.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.MessageListBean

/**
 *  desc: 收到的回复 或者 收到的点赞
 *  设置类型
 *
 */
class ReplyOrLikeMsgAdapter(data: MutableList<MessageListBean>?) : BaseQuickAdapter<MessageListBean, BaseViewHolder>(R.layout.item_reply_or_like_msg, data) {

    //3收到的回复，4收到的点赞
    var mType = 1
    override fun convert(helper: BaseViewHolder, item: MessageListBean?) {
        item?.let {
            // setGone shows tv_reply only when mType is 3 and hides it for any other value. The
            // title and content set here are overwritten by the branch below.
            helper.setText(R.id.tv_title,it.title)
                .setText(R.id.tv_content,it.content)
                .setText(R.id.tv_add_time,it.add_time)
                .setGone(R.id.tv_reply,mType==3)

            val tvTitle=helper.getView<TextView>(R.id.tv_title)
            val tvContent=helper.getView<TextView>(R.id.tv_content)
            val imgAvatar=helper.getView<RoundedImageView>(R.id.img_avatar)

            Glide.with(mContext).load(it.head_pic).into(imgAvatar)

            // For example, title "Wang" and content "hi" show "Wang" and "【我的评论】hi" when mType is
            // 4, and "Wang你" and "hi" otherwise.
            if (mType==4){
                tvTitle.text=it.title
                tvContent.text="【我的评论】"+it.content
            }else{
                tvTitle.text=it.title+"你"
                tvContent.text=it.content
            }

        }

    }
}
