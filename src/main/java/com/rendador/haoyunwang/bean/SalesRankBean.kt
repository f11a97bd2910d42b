/*
 * Pairs a default_year string with nullable lists of rank rows and year entries.
 */
package com.rendador.haoyunwang.bean

class SalesRankBean {
	var default_year: String? = null
	var list: List<SalesRankListBean>? = null
	var year: List<SalesRankYearBean>? = null
}
