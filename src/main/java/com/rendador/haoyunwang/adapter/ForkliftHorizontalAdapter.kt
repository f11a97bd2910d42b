/*
 * Binds a horizontal list of brand entries, showing each entry's name and loading its pinpai_img
 * into the image view; a null bean leaves the recycled row untouched.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.NewForkliftBrandEntityListBean

class ForkliftHorizontalAdapter(data: MutableList<NewForkliftBrandEntityListBean>?) : BaseQuickAdapter<NewForkliftBrandEntityListBean, BaseViewHolder>(R.layout.item_forklift_horizontal,data) {

    override fun convert(helper: BaseViewHolder, bean: NewForkliftBrandEntityListBean?) {

        if (bean != null) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivImg = helper.getView<ImageView>(R.id.iv_img)

            tvName.text = bean.name

            // Glide loads the image asynchronously and ties the request to mContext.
            Glide.with(mContext).load(bean.pinpai_img).into(ivImg)
        }
    }
}
