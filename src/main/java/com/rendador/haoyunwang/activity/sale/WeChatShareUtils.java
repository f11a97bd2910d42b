/*
 * Declares an empty class with no fields or methods.
 */
package com.rendador.haoyunwang.activity.sale;

public class WeChatShareUtils {
}
