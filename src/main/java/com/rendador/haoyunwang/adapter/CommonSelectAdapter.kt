/*
 * Binds a plain list of options by writing each option's name into its row; a null item leaves the
 * row unchanged.
 */
package com.rendador.haoyunwang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CommonSelectBean

class CommonSelectAdapter(data: MutableList<CommonSelectBean>?) : BaseQuickAdapter<CommonSelectBean, BaseViewHolder>(R.layout.item_common_select,data) {

    override fun convert(helper: BaseViewHolder, item: CommonSelectBean?) {
        item?.let {
            helper.setText(R.id.tv_name,it.name)
        }
    }
}
