/*
 * Shows a list of image paths or URLs, loading each one with Glide into the single ImageView of
 * item_image. It serves as the nested photo grid of the rental rows.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R

class ImageAdapter(result: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, result) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.apply {
            val imageView = helper.getView<ImageView>(R.id.ic_avatar)
            Glide.with(mContext).load(this).into(imageView)
        }
    }

}
