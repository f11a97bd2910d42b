/*
 * Holds one ranked item as seven nullable strings; min_price and max_price are text, so comparing
 * them needs parsing.
 */
package com.rendador.haoyunwang.bean

class OpinionsRankBean {
	var goods_id: String? = null
	var max_price: String? = null
	var min_price: String? = null
	var score: String? = null
	var sn: String? = null
	var title: String? = null
	var zm_pic: String? = null
}
