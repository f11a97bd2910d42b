/*
 * Six nullable String fields: id, overall, feel, content, performance and cost.
 */
package com.rendador.haoyunwang.bean

class ForkliftEvaluateBean {

    var id: String? = null
    var overall: String? = null
    var feel: String? = null
    var content: String? = null
    var performance: String? = null
    var cost: String? = null

}
