/*
 * Shows selectable attribute chips whose highlight and delete icon depend on three public fields.
 * convert reads those fields on every bind, so a change shows only after the rows are bound again.
 */
package com.rendador.haoyunwang.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommonSelectBean

class CarAttrSelectAdapter(data: MutableList<CommonSelectBean>?) : BaseQuickAdapter<CommonSelectBean, BaseViewHolder>(R.layout.item_car_attr_select, data) {

    /**
     * Compared with both the name and the id of each item.
     */
    var selectId: String? = null
    /**
     * When true, every chip shows the delete icon and is highlighted, whatever selectId is.
     */
    var showDelete = false
    /**
     * Picks grey over a transparent background for chips that are not highlighted.
     */
    var isShowNormalBg = true

    override fun convert(helper: BaseViewHolder, item: CommonSelectBean?) {
        if (item == null) return
        helper.setGone(R.id.iv_delete, showDelete)
        val rlRoot = helper.getView<RelativeLayout>(R.id.rl_root)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        // The id test needs a non-empty selectId, so a null or empty selectId never matches by id,
        // though it can still match an item whose name is equal to it.
        if(selectId == item.name || (!selectId.isNullOrEmpty() && selectId == item.id) || showDelete) {
            rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_019ff8))
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }else{
            rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, if(isShowNormalBg) R.color.color_eeeeee else R.color.transparent))
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_020202))
        }
    }
}
