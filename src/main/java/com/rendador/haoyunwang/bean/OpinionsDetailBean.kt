package com.rendador.haoyunwang.bean

/**
 * Every field is nullable, so callers must treat brand, evaluate and num as possibly absent.
 */
class OpinionsDetailBean {
	var brand: OpinionsRankBean? = null
	var evaluate: List<OpinionsDetailCommentBean>? = null
	var num: OpinionsDetailScoreBean? = null
}
