/*
 * Carries one forklift listing together with the publishing user's avatar, nickname and phone
 * number. Every field is a nullable string defaulting to null, so price, tonnage and dates arrive
 * as text and need parsing before any numeric or date use.
 */
package com.rendador.haoyunwang.bean

class ForkliftInfoSourceBean {
    /** 叉车ID */
    var goods_id: String? = null
    /** 标签1 */
    var cart_type: String? = null
    /** 标签2 */
    var type: String? = null
    /** 叉车标题1 */
    var pinpai: String? = null
    /** 叉车标题2（吨位） */
    var dunwei: String? = null
    /** 叉车标题3 */
    var chejia: String? = null
    /** 叉车价格 */
    var money: String? = null
    /** 用户头像 */
    var head_pic: String? = null
    /** 用户昵称 */
    var nickname: String? = null
    /** 用户手机号 */
    var mobile: String? = null
    var czt_pic: String? = null
    /** 正面图 */
    var zm_pic: String? = null
    /** 侧面图 */
    var cm_pic: String? = null
    var nb_pic: String? = null
    /** 叉车描述 */
    var description: String? = null
    /** 叉车地址 */
    var address: String? = null
    /** 叉车生产日期 */
    var factorytime: String? = null
    /** 发布时间相对当前时间的描述 */
    var time: String? = null
    /** 发表时间 */
    var add_time: String? = null
}
