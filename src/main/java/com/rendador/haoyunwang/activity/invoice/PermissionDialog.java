/*
 * Builds a full-width card pinned to the top of the window, showing a title and a message read
 * from the fragment arguments. newInstance stores both strings in a Bundle, so a recreated
 * fragment shows the same text. The card has no button, so closing it is left to the code that
 * showed it.
 */
package com.rendador.haoyunwang.activity.invoice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendador.haoyunwang.view.BaseDialogFragment;

/**
 * Explains at the top of the screen why a permission is needed while the system asks for it. The
 * caller dismisses it when the permission result arrives.
 */
public class PermissionDialog extends BaseDialogFragment {

    public static PermissionDialog newInstance(String title, String message) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = newDialog();

        int pad = dp(16);
        LinearLayout layout = newCard();
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(requireContext());
        // Both texts are read from the arguments on every creation rather than kept in fields. A
        // missing key shows an empty view.
        title.setText(requireArguments().getString("title"));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(title);

        TextView message = new TextView(requireContext());
        message.setText(requireArguments().getString("message"));
        message.setTextColor(Color.parseColor("#666666"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, dp(8), 0, 0);
        layout.addView(message);

        dialog.setContentView(layout);
        // Gravity and size are set on the window after setContentView. TOP pins the card to the
        // upper edge, and MATCH_PARENT width with WRAP_CONTENT height stretches it across the
        // screen instead of the default centred, narrower dialog.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
