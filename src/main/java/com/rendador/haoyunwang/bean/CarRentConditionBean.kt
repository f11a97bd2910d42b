/*
 * Groups six nullable option lists: pinpai and menjia hold GantryHeightBean, while cartype,
 * dunwei, is_yt and shuju hold CommonSelectBean.
 */
package com.rendador.haoyunwang.bean

class CarRentConditionBean {

    var pinpai: List<GantryHeightBean>? = null
    var cartype: List<CommonSelectBean>? = null
    var dunwei: List<CommonSelectBean>? = null
    var is_yt: List<CommonSelectBean>? = null
    var menjia: List<GantryHeightBean>? = null
    var shuju: List<CommonSelectBean>? = null
}
