/*
 * Wraps android.util.Log behind one global switch and one default tag. init sets both static
 * fields, and each level (d, e, i, v, w) has a one-argument form that passes TAG to its
 * two-argument form. That form writes to Log only while isLog is true. Both fields are public and
 * mutable, so any caller can change them at any time, and each call uses whatever TAG holds at
 * that moment.
 */
package com.rendador.haoyunwang.utils;

import android.util.Log;

import androidx.annotation.NonNull;

public class MyLog {
    /** 为true时输出日志，为false时关闭日志 */
    public static boolean isLog = true;
    /** 默认日志TAG */
    public static String TAG = "bobo";

    /**
     * 设置日志开关和默认TAG
     */
    public static void init(boolean isLog1, @NonNull String tag) {
        isLog = isLog1;
        TAG = tag;
        // The banner goes straight to Log.i rather than through i(), so it is written even when
        // isLog1 is false.
        String message="/**\n" +
                " *   ┏┓　　　┏┓\n" +
                " * ┏┛┻━━━┛┻┓\n" +
                " * ┃　　　　　　　┃\n" +
                " * ┃　　　━　　　┃\n" +
                " * ┃　┳┛　┗┳　┃\n" +
                " * ┃　　　　　　　┃\n" +
                " * ┃　　　┻　　　┃\n" +
                " * ┃　　　　　　　┃\n" +
                " * ┗━┓　　　┏━┛\n" +
                " *    ┃　　　┃   \n" +
                " *    ┃　　　┃   \n" +
                " *    ┃　　　┗━━━┓\n" +
                " *    ┃　　　　　　　┣┓\n" +
                " *    ┃　　　　　　　┏┛\n" +
                " *    ┗┓┓┏━┳┓┏┛\n" +
                " *      ┃┫┫　┃┫┫\n" +
                " *      ┗┻┛　┗┻┛\n" +
                " *        神兽保佑 \n" +
                " *        代码无BUG! \n" +
                " */";
        Log.i(TAG, message);
    }

    /**
     * TAG is read on every call, so messages logged before init carry the initial default tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isLog) {
            Log.v(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, msg);
        }
    }
}
