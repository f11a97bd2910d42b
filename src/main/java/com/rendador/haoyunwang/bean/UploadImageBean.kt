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

	companion object {
		/**
		 * The newly picked pictures of images, each at the index of the form field it is sent under: a kept picture
		 * of oldPics keeps its field, new ones fill the fields left free (none, or its picture deleted) in field
		 * order. Pictures already on the server ("http") are not sent again.
		 */
		fun newPicturesByField(images: List<UploadImageBean>, oldPics: List<String?>): Array<String?> {
			val kept = images.map { it.path }
			val free = oldPics.indices.filter { oldPics[it].isNullOrEmpty() || oldPics[it] !in kept }.iterator()
			val fields = arrayOfNulls<String>(oldPics.size)
			images.forEach { bean ->
				val path = bean.path
				if (!path.isNullOrEmpty() && !path.startsWith("http") && free.hasNext()) {
					fields[free.next()] = path
				}
			}
			return fields
		}
	}
}
