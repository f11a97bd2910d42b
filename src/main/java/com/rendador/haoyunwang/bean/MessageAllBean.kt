/*
 * Groups the message categories: for each of reply, order, system and like, it keeps one
 * MessageBean and a count held as a string.
 */
package com.rendador.haoyunwang.bean

class MessageAllBean {
    /** 回复和@我的列表 */
    var reply: MessageBean? = null
    /** 回复消息数量 */
    var replyc: String? = null
    /** 订单或流程消息 */
    var order: MessageBean? = null
    /** 订单/流程消息数量 */
    var orderc: String? = null
    /** 最新系统通知 */
    var system: MessageBean? = null
    /** 系统通知数量 */
    var systemc: String? = null
    /** 点赞消息数量 */
    var agreec: String? = null
    /** 点赞我的列表 */
    var agree: MessageBean? = null
}
