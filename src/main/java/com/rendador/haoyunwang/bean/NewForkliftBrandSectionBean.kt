/*
 * Wraps brands for a sectioned list, where each row is either a header with text or a brand item.
 */
package com.rendador.haoyunwang.bean

import com.chad.library.adapter.base.entity.SectionEntity

class NewForkliftBrandSectionBean :
    SectionEntity<NewForkliftBrandEntityListBean> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(item: NewForkliftBrandEntityListBean) : super(item)
}
