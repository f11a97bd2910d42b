/*
 * Lists car types by name and colours the item whose id equals selectId with color_019ff8 and
 * every other item with color_121212.
 */
package com.rendador.haoyunwang.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommonSelectBean

class CarTypeAdapter(data: MutableList<CommonSelectBean>?) : BaseQuickAdapter<CommonSelectBean, BaseViewHolder>(R.layout.item_cat_type, data) {

    /**
     * Set by the caller and read on each bind; a null value matches only items whose id is null.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CommonSelectBean?) {
        if (item == null) return
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        if (selectId == item.id){
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_019ff8))
        }else{
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_121212))
        }
    }
}
