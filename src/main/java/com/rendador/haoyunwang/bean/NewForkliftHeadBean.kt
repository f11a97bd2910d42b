/*
 * Holds banners, selectable brands and the power, tonnage and price filter options for the search
 * header.
 */
package com.rendador.haoyunwang.bean

class NewForkliftHeadBean {
    var pic: List<BannerBean>? = null
    /** 搜索头部可以选择的品牌 */
    var p5: List<NewForkliftBrandEntityListBean>? = null
    /** 搜索条件，动力选项 */
    var cart_type: List<CommonSelectBean>? = null
    /** 搜索条件，吨位选项 */
    var dunwei: List<CommonSelectBean>? = null
    /** 搜索条件，价格选项 */
    var money: List<CommonSelectBean>? = null
}
