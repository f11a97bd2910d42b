/*
 * Lists names on item_cat_type_two, drawing the item whose id equals selectId in red and all
 * others in color_33.
 */
package com.rendador.haoyunwang.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommonSelectBean

class CarTypeTwoAdapter(data: MutableList<CommonSelectBean>?) : BaseQuickAdapter<CommonSelectBean, BaseViewHolder>(R.layout.item_cat_type_two, data) {

    /**
     * Compared with each item's id on every bind, so a new value shows after the rows are bound
     * again; null matches only a null id.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CommonSelectBean?) {
        if (item == null) return
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        if (selectId == item.id){
            tvName.setTextColor(Color.RED)
        }else{
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_33))
        }
    }
}
