/*
 * Holds one entry as seven nullable strings; monthly and distance_info are text, not numbers.
 */
package com.rendador.haoyunwang.bean

class SelectRentNewBean {
	var add_time: String? = null
	var address: String? = null
	var distance_info: String? = null
	var monthly: String? = null
	var sale_id: String? = null
	var thumb: String? = null
	var title: String? = null

}
