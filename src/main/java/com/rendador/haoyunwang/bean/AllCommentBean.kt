/*
 * Holds one OpinionsDetailCommentBean and a list of them, both nullable.
 */
package com.rendador.haoyunwang.bean

class AllCommentBean {

    var evaluate: OpinionsDetailCommentBean? = null
    var evaluatelist: List<OpinionsDetailCommentBean>? = null

}
