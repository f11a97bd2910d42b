/*
 * A draft with a title, a creation time (0 until set) and a list of content blocks.
 */
package com.rendador.haoyunwang.bean

class IndustryInformationDraftEntity {
    var title: String? = null
    var createTime: Long = 0
    var dataList: List<IndustryInformationContentEntity>? = null
}
