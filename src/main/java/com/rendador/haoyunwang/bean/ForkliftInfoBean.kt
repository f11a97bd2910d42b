/*
 * One brand bean plus four lists; new and set can be field names because Kotlin does not reserve
 * them.
 */
package com.rendador.haoyunwang.bean

class ForkliftInfoBean {

    var pinpai: NewForkliftBrandEntityListBean? = null
    var set: List<CommonSelectBean>? = null
    var type: List<CommonSelectBean>? = null
    var new: List<ForkliftInfoSourceBean>? = null
    var brandnew: List<ForkliftInfoParamsBean>? = null

}
