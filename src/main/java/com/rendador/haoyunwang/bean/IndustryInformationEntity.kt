/*
 * Summary of one article: author, type, title, thumbnail, content and counts, all as nullable
 * strings. It is Serializable and holds only String fields, so the whole object serializes.
 */
package com.rendador.haoyunwang.bean

import java.io.Serializable

class IndustryInformationEntity : Serializable {
    var article_id: String? = null
    var head_pic: String? = null
    var nickname: String? = null
    /** 1名仕风采, 2经验分享 */
    var type: String? = null
    /** 标题 */
    var title: String? = null
    /** 缩略图 */
    var thumb: String? = null
    /** 内容 */
    var content: String? = null
    var add_time: String? = null
    /** 点赞数 */
    var agree_count: String? = null
    /** 评论数 */
    var evaluate_count: String? = null
}
