/*
 * Serializable holder for one goods record, so it can be put in an Intent or Bundle; every field
 * is a String that starts as null.
 */
package com.rendador.haoyunwang.bean

import java.io.Serializable

class BargainPriceDetailBean : Serializable {

    var goods_id: String? = null
    var nickname: String? = null
    var mobile: String? = null
    var head_pic: String? = null
    var zm_pic: String? = null
    var nb_pic: String? = null
    var cm_pic: String? = null
    var czt_pic: String? = null
    var dunwei: String? = null
    /**
     * money, add_time and factorytime are text, so numeric or date use must parse them first.
     */
    var money: String? = null
    var province: String? = null
    var city: String? = null
    var address: String? = null
    var add_time: String? = null
    var description: String? = null
    var pinpai: String? = null
    var cart_type: String? = null
    var factorytime: String? = null
    var chejia: String? = null
    var cart_set: String? = null

}
