/*
 * Binds rows for the variants of one vehicle. Each row shows dunwei with type, a starting
 * reference price and a rated load in kg. It also registers the contact and base-price buttons for
 * the adapter's child-click listener.
 */
package com.rendador.haoyunwang.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.ForkliftInfoDetailSkuBean
import com.rendador.haoyunwang.utils.NumberUtils
import com.rendador.haoyunwang.utils.SpanUtil

class ForkliftDetailSkuAdapter(data: MutableList<ForkliftInfoDetailSkuBean>?) : BaseQuickAdapter<ForkliftInfoDetailSkuBean, BaseViewHolder>(R.layout.item_forklift_detail_sku,data) {

    override fun convert(helper: BaseViewHolder, bean: ForkliftInfoDetailSkuBean?) {

        bean?.let {

            helper.setText(R.id.tv_name,"${bean.dunwei}吨 ${bean.type}")

            val tvLoad = helper.getView<TextView>(R.id.tv_load)
            val tvPrice = helper.getView<TextView>(R.id.tv_price)

            tvPrice.text = "参考价：${NumberUtils.toStringDecimal(bean.money)}万起"
            // Passes the highlight color and the 参考价： prefix to SpanUtil, so this call must run
            // after the text is set.
            SpanUtil.setTextColorSpanAfter(tvPrice, ContextCompat.getColor(mContext, R.color.color_e60012),"参考价：")

            // dunwei is read as tonnes and multiplied by 1000: a dunwei of 3 gives 3000 before
            // toStringDecimal formats it.
            val loadWeight = NumberUtils.mul(NumberUtils.toDouble(bean.dunwei),"1000")

            tvLoad.text = "额定载重：${NumberUtils.toStringDecimal(loadWeight)}kg"

            helper.addOnClickListener(R.id.tv_contact)
            helper.addOnClickListener(R.id.tv_base_price)
        }
    }
}
