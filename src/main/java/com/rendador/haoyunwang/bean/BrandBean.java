/*
 * Adds nothing to NewCarLongParmEntity.Pinpai, so instances carry only its inherited members.
 */
package com.rendador.haoyunwang.bean;

public class BrandBean extends NewCarLongParmEntity.Pinpai {
}
