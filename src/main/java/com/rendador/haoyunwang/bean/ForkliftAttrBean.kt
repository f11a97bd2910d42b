/*
 * Four nullable option lists: pinpai holds NewForkliftBrandEntityListBean, while cartype, dunwei
 * and yearList hold CommonSelectBean.
 */
package com.rendador.haoyunwang.bean

class ForkliftAttrBean {

    var pinpai: List<NewForkliftBrandEntityListBean>? = null
    var cartype: List<CommonSelectBean>? = null
    var dunwei: List<CommonSelectBean>? = null
    var yearList: List<CommonSelectBean>? = null

}
