/*
 * One reply's details as nullable Strings, plus an isShow flag that starts true.
 */
package com.rendador.haoyunwang.bean

class CommentRepliesEntity {
    var id: String? = null
    var type: String? = null
    var others: String? = null
    var nickname: String? = null
    var head_pic: String? = null
    var add_time: String? = null
    var content: String? = null
    /**
     * Held as text, not a number.
     */
    var agree_count: String? = null
    var isShow = true
}
