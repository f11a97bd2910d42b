/*
 * Binds brand entries as a horizontal list with a selection highlight: the entry whose name equals
 * selectId is drawn in the highlight color, and every other entry in the normal text color.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.NewForkliftBrandEntityListBean

class ForkliftHorizontalTwoAdapter(data: MutableList<NewForkliftBrandEntityListBean>?) : BaseQuickAdapter<NewForkliftBrandEntityListBean, BaseViewHolder>(R.layout.item_forklift_horizontal_two,data) {

    //选择标识
    var selectId : String? = null

    override fun convert(helper: BaseViewHolder, bean: NewForkliftBrandEntityListBean?) {

        if (bean != null) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivImg = helper.getView<ImageView>(R.id.iv_img)

            tvName.text = bean.name

            Glide.with(mContext).load(bean.pinpai_img).into(ivImg)

            if(selectId == bean.name){
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_019ff8))
            }else{
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_020202))
            }
        }
    }
}
