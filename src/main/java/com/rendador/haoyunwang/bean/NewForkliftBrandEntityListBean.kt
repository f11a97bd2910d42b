/*
 * Brand entry with a name and icon, used by the pinyin index bar.
 */
package com.rendador.haoyunwang.bean

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

import java.io.Serializable

class NewForkliftBrandEntityListBean : BaseIndexPinyinBean(), Serializable {
    /** 品牌名字 */
    var name: String? = null
    /** 品牌图标 */
    var pinpai_img: String? = null

    /**
     * Indexes by name, falling back to an empty string when name is null.
     */
    override fun getTarget(): String {
        return name ?: ""
    }
}
