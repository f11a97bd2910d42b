/*
 * Shows each SalesRankYearBean's year in tv_year_select and colours the row whose year equals
 * selectId differently from the rest.
 */
package com.rendador.haoyunwang.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.SalesRankYearBean

class YearSelectAdapter(data: List<SalesRankYearBean>?) :
    BaseQuickAdapter<SalesRankYearBean, BaseViewHolder>(R.layout.item_year_select, data) {

    /**
     * Compared with bean.year, not with an id; a null selectId matches only beans whose year is
     * also null.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, bean: SalesRankYearBean?) {
        if (bean != null) {
            val tvYearSelect = helper.getView<TextView>(R.id.tv_year_select)
            tvYearSelect.text = bean.year
            // Both branches set the background and the text colour, so a reused row never keeps
            // another row's highlight. With selectId "2020", only the row whose year is "2020"
            // gets the selected colours. A changed selectId shows only after the adapter rebinds
            // its rows.
            if (selectId == bean.year) {
                tvYearSelect.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_019ff8
                    )
                )
                tvYearSelect.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else {
                tvYearSelect.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_eeeeee
                    )
                )
                tvYearSelect.setTextColor(ContextCompat.getColor(mContext, R.color.color_020202))
            }
        }
    }
}
