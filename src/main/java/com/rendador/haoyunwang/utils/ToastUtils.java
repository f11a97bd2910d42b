/*
 * Shows short Android toasts with Toast.makeText and LENGTH_SHORT. All methods except showToast
 * take their Context from MyApplication.getContext(), so that call must return a usable context
 * when they run.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.rendador.haoyunwang.MyApplication;

/**
 * Short toasts; the variants without a Context use the Application's.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        showToast(MyApplication.getContext(), msg);
    }

    /**
     * Gives the same result as showShort.
     */
    public static void show(String msg) {
        showToast(MyApplication.getContext(), msg);
    }

    /**
     * A toast in the middle of the screen (used for "保存于HH:mm").
     */
    public static void setCustomToast(String msg) {
        Toast toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly in the middle.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
