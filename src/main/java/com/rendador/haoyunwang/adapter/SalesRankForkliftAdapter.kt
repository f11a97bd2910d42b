/*
 * Shows each brand string of a sales ranking row's nested list, adding ">" after it, so "X" shows
 * "X>". A null or empty entry shows "暂无" instead.
 */
package com.rendador.haoyunwang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R

class SalesRankForkliftAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sales_rank_forklift, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {

        helper.setText(R.id.tv_name,if (item.isNullOrEmpty()) "暂无" else "$item>")

    }
}
