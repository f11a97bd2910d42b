/*
 * Holds count and state, both as nullable Strings.
 */
package com.rendador.haoyunwang.bean

class ContactCarOwnerBean {

    var count: String? = null
    var state: String? = null
}
