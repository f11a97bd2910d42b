/*
 * Binds a list of selectable filter options whose look depends on type. Type 0 colors the row
 * whose id matches selectId and draws dividers between rows, while any other type shows rows on a
 * transparent background with no divider.
 */
package com.rendador.haoyunwang.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommonSelectBean

class CommonFilterSelectAdapter(data: MutableList<CommonSelectBean>?) : BaseQuickAdapter<CommonSelectBean, BaseViewHolder>(R.layout.item_common_filter_select,data) {

    //选择标识
    var selectId : String? = null
    //列表类型
    var type : Int = 0

    /**
     * Applied to each row's text gravity on every bind, so a change only affects rows bound
     * afterwards.
     */
    var gravity = 17

    override fun convert(helper: BaseViewHolder, item: CommonSelectBean) {

        val tvName = helper.getView<TextView>(R.id.tv_name)
        val viewLine = helper.getView<View>(R.id.view_line)

        tvName.gravity = gravity

        tvName.text = item.name

        if(type == 0){
            if(selectId == item.id){
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_019ff8))
            }else{
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_121212))
            }

            // Hides the divider under the last entry only.
            viewLine.isVisible = helper.layoutPosition != data.size-1
        }else{
            // This branch never sets the text color, so the text keeps whatever color the layout
            // gives it.
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent))
            viewLine.isGone = true
        }
    }
}
