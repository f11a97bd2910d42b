/*
 * Shows a centred card with a title, a countdown message and an acknowledge button, then counts
 * down from the seconds given to newInstance. The message is rewritten every second, and the
 * dialog dismisses itself when the count reaches zero. The seconds travel in the fragment
 * arguments, so a recreated dialog counts the same total again. The timer lives from
 * onCreateDialog until onDestroyView cancels it.
 */
package com.rendador.haoyunwang.activity.invoice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendador.haoyunwang.view.BaseDialogFragment;

/**
 * Cooldown after contacting orders too often: counts the given seconds down and closes itself at
 * zero.
 */
public class OrderDialog extends BaseDialogFragment {
    /**
     * Created and started in onCreateDialog and cancelled in onDestroyView. Its callbacks hold the
     * message view and the fragment, so it must not run past the view's lifetime.
     */
    public CountDownTimer timer;

    public static OrderDialog newInstance(int seconds) {
        OrderDialog dialog = new OrderDialog();
        Bundle args = new Bundle();
        args.putInt("seconds", seconds);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = newDialog();

        int pad = dp(20);
        LinearLayout layout = newCard();
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setMinimumWidth(dp(270));
        layout.setPadding(pad, pad, pad, dp(12));

        TextView title = new TextView(requireContext());
        title.setText("温馨提示");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(title);

        final TextView message = new TextView(requireContext());
        message.setTextColor(Color.parseColor("#666666"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setPadding(0, dp(12), 0, dp(12));
        layout.addView(message);

        TextView ok = new TextView(requireContext());
        ok.setText("我知道了");
        ok.setTextColor(Color.parseColor("#0389fa"));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setPadding(pad, dp(8), pad, dp(8));
        ok.setOnClickListener(v -> dismiss());
        layout.addView(ok);
        dialog.setContentView(layout);

        // A missing argument reads as 0.
        int seconds = requireArguments().getInt("seconds");
        message.setText(text(seconds));
        // The long multiplier keeps seconds * 1000 from overflowing int. The message was already
        // set to the full count on the line above, so the first frame never shows an empty text.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the remaining time up to whole seconds. For example, 59,990 ms
                // left shows 60 and 1 ms left shows 1, so the text never reads 0 while the dialog
                // is still on screen.
                message.setText(text((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // The state-loss variant lets the timer close the dialog even if it fires after
                // the host has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }.start();
        return dialog;
    }

    private String text(int seconds) {
        return "联系过于频繁，请" + seconds + "秒后再试";
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view goes away stops later ticks from writing into a dead
        // TextView. It also stops onFinish from dismissing a fragment that is already torn down.
        timer.cancel();
        super.onDestroyView();
    }
}
