/*
 * Builds its whole dialog in code on the BaseDialogFragment helpers. onCreateDialog puts a bold
 * title, the requirements message and a right-aligned row of two text buttons in a rounded card.
 * Each button dismisses the fragment before passing its flag to onClickListener.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells a user who has not verified the real name what the verification needs. "取消" reports
 * true, "去认证" reports false; both close the dialog.
 */
public class UserNameDialog extends BaseDialogFragment {
    /**
     * Starts as null and is called without a check when a button is clicked, so it must be set
     * before the dialog is shown.
     */
    public OnClickListener onClickListener = null;

    public static UserNameDialog newInstance() {
        return new UserNameDialog();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(boolean isCancel);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = newDialog();

        int pad = dp(20);
        LinearLayout layout = newCard();
        // Keeps the card at least 280 dp wide whatever its content.
        layout.setMinimumWidth(dp(280));
        // The bottom padding is smaller because the buttons' own padding adds space below them.
        layout.setPadding(pad, pad, pad, dp(8));

        TextView title = new TextView(requireContext());
        title.setText("实名认证");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(title);

        TextView message = new TextView(requireContext());
        message.setText("您还未进行实名认证。认证需要填写真实姓名、身份证号并上传身份证正反面照片，是否现在去认证？");
        message.setTextColor(Color.parseColor("#666666"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setPadding(0, dp(12), 0, dp(12));
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(requireContext());
        // Gravity.END pushes both buttons to the trailing side.
        buttons.setGravity(Gravity.END);
        buttons.addView(button("取消", "#999999", true));
        buttons.addView(button("去认证", "#0389fa", false));
        layout.addView(buttons);

        // newDialog has already requested no title, so this card is the window's only content.
        dialog.setContentView(layout);
        return dialog;
    }

    private TextView button(String text, String color, boolean isCancel) {
        TextView button = new TextView(requireContext());
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setOnClickListener(v -> {
            // Dismissing comes first, so the listener runs with the dialog already closing.
            dismiss();
            onClickListener.onConfirm(isCancel);
        });
        return button;
    }
}
