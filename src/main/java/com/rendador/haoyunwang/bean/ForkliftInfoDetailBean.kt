/*
 * Holds one forklift's detail data. The price range and score are kept as strings, alongside
 * several picture fields, text sections for parameters, introduction and more, and a nested list
 * of package options.
 */
package com.rendador.haoyunwang.bean

class ForkliftInfoDetailBean {
    /** 商品ID */
    var goods_id: String? = null
    /** 价格区间 */
    var min_price: String? = null
    /** 价格区间 */
    var max_price: String? = null
    var title: String? = null
    /** 评分 */
    var score: String? = null
    var czt_pic: String? = null
    var zm_pic: String? = null
    var cm_pic: String? = null
    var nb_pic: String? = null
    /** 参数 */
    var parameter: String? = null
    /** 简介 */
    var introduce: String? = null
    /** 更多信息 */
    var more: String? = null
    /** 商品套餐列表 */
    var skus: List<ForkliftInfoDetailSkuBean>? = null
}
