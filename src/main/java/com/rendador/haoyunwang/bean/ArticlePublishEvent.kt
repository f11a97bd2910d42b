/*
 * Event object carrying one isRefresh flag, copied in by init.
 */
package com.rendador.haoyunwang.bean

class ArticlePublishEvent(isRefresh: Boolean) {
    var isRefresh: Boolean = false

    init {
        this.isRefresh = isRefresh
    }
}
