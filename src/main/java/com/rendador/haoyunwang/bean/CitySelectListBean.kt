/*
 * City entry for a pinyin index bar, which sorts and groups entries by the string getTarget
 * returns.
 */
package com.rendador.haoyunwang.bean

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

class CitySelectListBean : BaseIndexPinyinBean() {

    var id: String? = null
    var name: String? = null
    var first_char: String? = null

    override fun getTarget(): String {
        // A null first_char gives an empty string instead of throwing.
        return if (first_char != null) first_char!! else ""
    }
}
