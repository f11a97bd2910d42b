package com.rendador.haoyunwang.bean

/**
 * The type code decides how content is read: text, an image address, or a video address.
 */
class IndustryInformationContentEntity {
    // 1文段, 2图片, 3视频
    var type: String? = null
    // 文本,图片的网络请求地址/视频的网络请求地址
    var content: String? = null
}
