/*
 * Holds five nullable strings, including overall and score, that callers parse as needed.
 */
package com.rendador.haoyunwang.bean

class OpinionsDetailScoreBean {
	var cost: String? = null
	var feel: String? = null
	var overall: String? = null
	var performance: String? = null
	var score: String? = null
}
