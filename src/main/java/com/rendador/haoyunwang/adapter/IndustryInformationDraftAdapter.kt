/*
 * Shows saved drafts of articles, one row each, with the title and the creation time. The long
 * createTime is turned into display text by TimeUtil.longToDate before it is set. The rows
 * register no click targets.
 */
package com.rendador.haoyunwang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.IndustryInformationDraftEntity
import com.rendador.haoyunwang.utils.TimeUtil

class IndustryInformationDraftAdapter(data: MutableList<IndustryInformationDraftEntity>?) :
    BaseQuickAdapter<IndustryInformationDraftEntity, BaseViewHolder>(
        R.layout.item_industry_information_draft,
        data
    ) {

    override fun convert(helper: BaseViewHolder, entity: IndustryInformationDraftEntity?) {
        entity?.apply {
            helper.setText(R.id.title, title)
                .setText(R.id.tv_create_time, TimeUtil.longToDate(createTime))
        }
    }

}
