/*
 * One package option within a forklift detail; every field is a nullable string.
 */
package com.rendador.haoyunwang.bean

class ForkliftInfoDetailSkuBean {
    /** 套餐ID */
    var id: String? = null
    /** 套餐类型 */
    var type: String? = null
    /** 吨位 */
    var dunwei: String? = null
    /** 套餐价格 */
    var money: String? = null
}
