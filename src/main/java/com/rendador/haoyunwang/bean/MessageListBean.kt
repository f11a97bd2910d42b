/*
 * One message entry with title, content, time, sender avatar and two type codes, all nullable
 * strings.
 */
package com.rendador.haoyunwang.bean

class MessageListBean {
    var id: String? = null
    /** 消息标题 */
    var title: String? = null
    /** 消息内容 */
    var content: String? = null
    /** 消息创建时间 */
    var add_time: String? = null
    /** 消息头像（消息发起人） */
    var head_pic: String? = null
    /** 订单消息类型 */
    var order_type: String? = null
    /** 消息类型 */
    var msg_type: String? = null
}
