/*
 * One rank row of nullable strings plus pinpai, a nullable string list; position, sale and
 * increase stay text.
 */
package com.rendador.haoyunwang.bean

class SalesRankListBean {
	var add_time: String? = null
	var id: String? = null
	var increase: String? = null
	var pinpai: List<String>? = null
	var position: String? = null
	var sale: String? = null
	var sn: String? = null
	var title: String? = null
	var year: String? = null
}
