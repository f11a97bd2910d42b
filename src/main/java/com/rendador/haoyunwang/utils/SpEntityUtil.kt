/*
 * Keeps the industry information draft list as one JSON string under a single preferences key. The
 * getter parses it back into a mutable list and returns a new empty list when nothing is stored.
 * The setter overwrites the whole string each time.
 */
package com.rendador.haoyunwang.utils

import android.text.TextUtils

import com.rendador.haoyunwang.bean.IndustryInformationDraftEntity

object SpEntityUtil {

    fun getIndustryInformationDraftList(): MutableList<IndustryInformationDraftEntity> {
        val json = SpUtils.getInstance().getString(
            "industryInformationDraftJson",
            ""
        )
        return if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else JsonUtils.parseList(json, IndustryInformationDraftEntity::class.java)
    }

    fun setIndustryInformationDraftList(orderList: MutableList<IndustryInformationDraftEntity>) {
        SpUtils.getInstance().save("industryInformationDraftJson", JsonUtils.toJson(orderList))
    }

}
