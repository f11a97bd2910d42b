/*
 * Holds one comment entry as thirteen mutable nullable strings, so callers must null-check each
 * field and parse any count or score text themselves.
 */
package com.rendador.haoyunwang.bean

class OpinionsDetailCommentBean {
	var add_time: String? = null
	var content: String? = null
	var cost: String? = null
	var count: String? = null
	var feel: String? = null
	var head_pic: String? = null
	var id: String? = null
	var nickname: String? = null
	var others: String? = null
	var overall: String? = null
	var parent: String? = null
	var performance: String? = null
	var type: String? = null
}
