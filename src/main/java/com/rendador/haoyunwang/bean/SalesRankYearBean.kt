/*
 * Wraps one nullable year string, the element type of SalesRankBean.year.
 */
package com.rendador.haoyunwang.bean

class SalesRankYearBean {
	var year: String? = null
}
