/*
 * Groups one rank entry, a comment list and a score block, each nullable and read-only.
 */
package com.rendador.haoyunwang.bean

class OpinionsDetailBean {
	val brand: OpinionsRankBean? = null
	val evaluate: List<OpinionsDetailCommentBean>? = null
	val num: OpinionsDetailScoreBean? = null
}
