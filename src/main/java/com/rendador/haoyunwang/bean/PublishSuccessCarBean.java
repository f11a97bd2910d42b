package com.rendador.haoyunwang.bean;

/**
 * 发布（编辑）特价车的回复：与 PublishCarBackBean 同形（status、msg、result.goods_id）
 */
public class PublishSuccessCarBean extends PublishCarBackBean {
}
