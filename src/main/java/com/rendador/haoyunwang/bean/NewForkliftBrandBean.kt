/*
 * Wraps a list of forklift brand entries in the pinpai field.
 */
package com.rendador.haoyunwang.bean

class NewForkliftBrandBean {
  var pinpai: List<NewForkliftBrandEntityListBean>? = null
}
