/*
 * Serializable option holding id, name and value; the two-argument constructor leaves value null.
 */
package com.rendador.haoyunwang.bean

import java.io.Serializable

class CommonSelectBean : Serializable {

    constructor()

    constructor(id: String?, name: String?) {
        this.id = id
        this.name = name
    }

    var id: String? = null
    var name: String? = null
    var value: String? = null
}
