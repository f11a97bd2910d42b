/*
 * Holds type and gantry-height option lists with a name; Serializable, so the list elements must
 * serialize too.
 */
package com.rendador.haoyunwang.bean

import java.io.Serializable

class GantryHeightBean : Serializable {
    var type: List<CommonSelectBean>? = null
    /** 门架高度 */
    var mj_height: List<CommonSelectBean>? = null
    var name: String? = null
}
