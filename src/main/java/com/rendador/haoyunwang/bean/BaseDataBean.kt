/*
 * Generic response wrapper: status and msg plus four nullable payload slots, all typed T.
 */
package com.rendador.haoyunwang.bean

import java.io.Serializable

class BaseDataBean<T> : Serializable {

    var status: Int? = null
    var msg: String? = null
    var data: T? = null
    var result: T? = null
    var newcarinfo: T? = null
    var newcars: T? = null

}
