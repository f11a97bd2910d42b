/*
 * Renders one selectable filter row per GantryHeightBean, left-aligned and without a divider,
 * shading the row whose name matches selectId.
 */
package com.rendador.haoyunwang.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.GantryHeightBean

class GantryHeightLevelOneAdapter(datas: MutableList<GantryHeightBean>?) :
    BaseQuickAdapter<GantryHeightBean, BaseViewHolder>(R.layout.item_common_filter_select, datas) {

    /**
     * Compared with item.name, not an id; a new value shows only after rows are rebound, for
     * example by notifyDataSetChanged.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: GantryHeightBean) {
        val tvLevel: TextView = helper.getView(R.id.tv_item)
        val line: View = helper.getView(R.id.view_line)
        tvLevel.gravity = (Gravity.LEFT or Gravity.CENTER_VERTICAL)
        tvLevel.setText(item.name)
        // Both branches set a color so a recycled row never keeps a stale highlight.
        if (selectId == item.name) {
            helper.itemView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_eeeeee))
        } else {
            helper.itemView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        }
        line.visibility = View.GONE
    }
}
