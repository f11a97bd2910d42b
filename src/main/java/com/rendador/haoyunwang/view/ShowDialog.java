/*
 * Each call inflates layoutId into a new untitled dialog on a transparent window, 80% of the
 * screen width, and wires the buttons before any text changes. The show variants differ only in
 * which texts they replace afterwards: show and show3 replace none, show4 to show6 set the
 * message, and show2 and show7 set the button texts.
 */
package com.rendador.haoyunwang.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

/**
 * Confirm dialog built from the layout passed to the constructor. In that layout the view
 * R.id.tv_positive runs positive(), the optional R.id.tv_negative runs negative() (both close the
 * dialog first), and R.id.tv_content takes the message of show4 to show7.
 */
public class ShowDialog {
    /**
     * Must name a layout that contains R.id.tv_positive; the message variants also need
     * R.id.tv_content.
     */
    public int layoutId;

    public ShowDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    public interface OnBottomClickListener {
        void positive();

        void negative();
    }

    /** 布局里的文字和按钮原样显示 */
    public void show(Activity activity, OnBottomClickListener listener) {
        create(activity, listener).show();
    }

    /** 设置两个按钮的文字；取消文字为空时只留确定按钮 */
    public void show2(Activity activity, String positiveText, String negativeText, OnBottomClickListener listener) {
        Dialog dialog = create(activity, listener);
        ((TextView) dialog.findViewById(R.id.tv_positive)).setText(positiveText);
        TextView negative = dialog.findViewById(R.id.tv_negative);
        if (negative != null) {
            negative.setText(negativeText);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the button.
            negative.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
        }
        dialog.show();
    }

    public void show3(Activity activity, OnBottomClickListener listener) {
        create(activity, listener).show();
    }

    public void show4(Activity activity, String message, OnBottomClickListener listener) {
        showMessage(activity, message, listener);
    }

    public void show5(Activity activity, String message, OnBottomClickListener listener) {
        showMessage(activity, message, listener);
    }

    public void show6(Activity activity, String message, OnBottomClickListener listener) {
        showMessage(activity, message, listener);
    }

    public void show7(Activity activity, String message, String positiveText, String negativeText, OnBottomClickListener listener) {
        Dialog dialog = create(activity, listener);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
        ((TextView) dialog.findViewById(R.id.tv_positive)).setText(positiveText);
        TextView negative = dialog.findViewById(R.id.tv_negative);
        // Unlike show2, an empty negative text leaves the button visible but blank.
        if (negative != null) {
            negative.setText(negativeText);
        }
        dialog.show();
    }

    private void showMessage(Activity activity, String message, OnBottomClickListener listener) {
        Dialog dialog = create(activity, listener);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
        dialog.show();
    }

    private Dialog create(Activity activity, final OnBottomClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No parent is passed, so the root's own layout size attributes are not applied; the
        // window width set below decides the size.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 宽度为屏幕的 80%
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a screen 1080 px wide gives a dialog 864 px wide.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(params);

        view.findViewById(R.id.tv_positive).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs. The listener is called without a
            // null check, so it must be non-null.
            dialog.dismiss();
            listener.positive();
        });
        // The negative view is optional; a layout without it gives a one-button dialog.
        View negative = view.findViewById(R.id.tv_negative);
        if (negative != null) {
            negative.setOnClickListener(v -> {
                dialog.dismiss();
                listener.negative();
            });
        }
        return dialog;
    }
}
