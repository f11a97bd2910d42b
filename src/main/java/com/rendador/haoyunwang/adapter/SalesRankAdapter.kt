/*
 * Shows the sales ranking, one company per row, with its rank, name, headquarters and sales line.
 * Each row holds a horizontal nested list of the company's pinpai brand names built with
 * SalesRankForkliftAdapter. Tapping a non-empty brand opens ForkliftInfoActivity with that name.
 */
package com.rendador.haoyunwang.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.newforklift.ForkliftInfoActivity
import com.rendador.haoyunwang.bean.SalesRankListBean

class SalesRankAdapter(data: List<SalesRankListBean>?) : BaseQuickAdapter<SalesRankListBean, BaseViewHolder>(R.layout.item_sales_rank, data) {

    override fun convert(helper: BaseViewHolder, bean: SalesRankListBean?) {
        bean?.let {
            helper.setText(R.id.tv_sort,it.sn)
                .setText(R.id.tv_title,it.title)
                .setText(R.id.tv_position,"总部：${it.position}")
                .setText(R.id.tv_sale_info,"年度销售额：$ ${it.sale} 百万    ${it.increase}")

            val recyclerView=helper.getView<RecyclerView>(R.id.rcy_sales)
            // A new adapter and layout manager are created on every bind, so a recycled row never
            // keeps the previous company's brands.
            val adapter=SalesRankForkliftAdapter(it.pinpai)
            recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = adapter
            // The lambda's adapter is the nested one, so position indexes pinpai. Null or empty
            // brands are ignored.
            adapter.setOnItemClickListener { adapter, view, position ->
                val itemData = adapter.getItem(position) as String?
                if (itemData.isNullOrEmpty()){
                    return@setOnItemClickListener
                }
                ForkliftInfoActivity.start(mContext,itemData)
            }


        }
    }
}
