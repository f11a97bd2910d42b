/*
 * Carries a single mutable isRefresh flag that the constructor requires, with no default.
 */
package com.rendador.haoyunwang.bean

class RentCarChangeEvent(
		var	isRefresh: Boolean)
