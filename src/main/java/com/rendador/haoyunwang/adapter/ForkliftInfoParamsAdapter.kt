/*
 * Binds parameter cards, each showing a title, the zm_pic image loaded by Glide and a price range;
 * a null bean leaves the row as it was.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.ForkliftInfoParamsBean

class ForkliftInfoParamsAdapter(data: MutableList<ForkliftInfoParamsBean>?) : BaseQuickAdapter<ForkliftInfoParamsBean, BaseViewHolder>(R.layout.item_forklift_info_params,data) {

    override fun convert(helper: BaseViewHolder, bean: ForkliftInfoParamsBean?) {

        if (bean != null) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivImg = helper.getView<ImageView>(R.id.iv_img)
            val tvPrice = helper.getView<TextView>(R.id.tv_price)

            tvName.text = bean.title

            Glide.with(mContext).load(bean.zm_pic).into(ivImg)
            // min_price and max_price are inserted as they are, without the NumberUtils formatting
            // used elsewhere; for example, 2 and 5 show as ¥2-5万.
            tvPrice.text = "¥${bean.min_price}-${bean.max_price}万"
        }

    }
}
