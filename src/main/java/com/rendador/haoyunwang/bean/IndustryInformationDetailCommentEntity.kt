/*
 * One comment on an article, with author, text, like count and like state, plus its nested
 * replies.
 */
package com.rendador.haoyunwang.bean

class IndustryInformationDetailCommentEntity {
    var id: String? = null
    /** 用户头像 */
    var head_pic: String? = null
    /** 用户昵称 */
    var nickname: String? = null
    /** 评论内容 */
    var content: String? = null
    /** 点赞数 */
    var agree_count: String? = null
    /** 发布时间 */
    var add_time: String? = null
    /** 已点赞（1点赞状态，2未点赞状态） */
    var type: String? = null
    var replies: List<CommentRepliesEntity>? = null
}
