/*
 * Checks whether strings and TextViews are empty or blank, and strips whitespace. Empty means null
 * or zero length; blank means null or whitespace only after trim. The TextView overloads that take
 * a message also focus the view, show a short toast and can shake it, so a form can check fields
 * in order and stop at the first that returns true.
 */
package com.rendador.haoyunwang.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 去掉空格和回车,\r\n,\n,\r
     */
    public static String replaceBlank(String str) {
        String temp = "";
        if (str != null) {
            // \s* matches any run of whitespace, including tabs, carriage returns and newlines, so
            // "a b\tc\n" becomes "abc"; null input yields "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            temp = m.replaceAll("");
            temp = temp.replaceAll(" ", "");
        }
        return temp;
    }

    //CharSequence

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isBlank(CharSequence str) {
        if (str == null) return true;

        return isEmpty(str.toString().trim());
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    //TextView
    public static boolean isEmpty(TextView view) {
        return isEmpty(view.getText());
    }


    public static boolean isEmpty(TextView view, String alertMsg) {
        return isEmpty(view, alertMsg, false);
    }

    /**
     * Side effects happen only when the text is empty, and givenFocus controls only the shake,
     * because focus is requested either way.
     */
    public static boolean isEmpty(TextView view, String alertMsg, boolean givenFocus) {
        boolean isEmpty = isEmpty(view);
        if (isEmpty) {
            if (givenFocus) {
                ShakeUtils.on(view);
            }
            view.requestFocus();
            ToastUtils.showShort(alertMsg);
        }
        return isEmpty;
    }

    public static boolean isNotEmpty(TextView textView) {
        return !isEmpty(textView);
    }

    public static boolean isBlank(TextView view) {
        return isBlank(view.getText());
    }

    public static boolean isBlank(TextView view, String alertMsg) {
        return isBlank(view, alertMsg, false);
    }

    /**
     * Same flow as the matching isEmpty overload, except that text with only whitespace also
     * counts as missing.
     */
    public static boolean isBlank(TextView view, String alertMsg, boolean givenFocus) {
        boolean isBlank = isBlank(view);
        if (isBlank) {
            if (givenFocus) {
                ShakeUtils.on(view);
            }
            view.requestFocus();
            ToastUtils.showShort(alertMsg);
        }
        return isBlank;
    }


    public static boolean isNotBlank(TextView textView) {
        return !isBlank(textView);
    }
}
