/*
 * Holds a short forklift summary with id, title, a string price range and two pictures, all
 * nullable.
 */
package com.rendador.haoyunwang.bean

class ForkliftInfoParamsBean {
    var goods_id: String? = null
    var title: String? = null
    /** price start */
    var min_price: String? = null
    /** price end */
    var max_price: String? = null
    var head_pic: String? = null
    var zm_pic: String? = null
}
