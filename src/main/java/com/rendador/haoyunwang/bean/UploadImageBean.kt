package com.rendador.haoyunwang.bean

import android.net.Uri

class UploadImageBean() {
	var uri: Uri? = null
	var path: String? = null

	/**
	 * Sets only path; uri stays null unless assigned separately.
	 */
	constructor(path: String?) : this() {
		this.path=path
	}
}
