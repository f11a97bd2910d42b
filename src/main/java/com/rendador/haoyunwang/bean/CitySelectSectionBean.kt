/*
 * Wraps either a header title or a CitySelectListBean as one entry of a sectioned list.
 */
package com.rendador.haoyunwang.bean

import com.chad.library.adapter.base.entity.SectionEntity

class CitySelectSectionBean : SectionEntity<CitySelectListBean> {
    /**
     * Header rows carry only the title string and no city.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(item: CitySelectListBean) : super(item)

}
