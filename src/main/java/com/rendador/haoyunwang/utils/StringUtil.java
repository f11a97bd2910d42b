/*
 * Provides a null-or-empty string check and a meters-to-kilometers formatter.
 */
package com.rendador.haoyunwang.utils;

public class StringUtil {

    public static boolean isEmpty(String date) {
        if (null == date || date.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 将米数字符串转换成公里数，如“500”转换成“0.5”
     *
     * @param s 500
     * @return 0.5，为空时返回“未知”
     */
    public static String mi(String s) {
        String result = "未知";
        if (s != null && !s.isEmpty()) {
            // Divides as a float and drops a trailing ".0", so "1500" becomes "1.5" and "2000"
            // becomes "2"; non-numeric input makes parseFloat throw NumberFormatException.
            float v = Float.parseFloat(s);
            result = String.valueOf(v / 1000);
            if (result.endsWith(".0")) {
                result = result.substring(0, result.length() - 2);
            }
        }
        return result;
    }

}
