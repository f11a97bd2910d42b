/*
 * Provides helpers for dialogs built in code. newDialog supplies the window, newCard supplies the
 * white rounded container that subclasses fill and set as content, and dp converts sizes for both.
 * showAllowingStateLoss adds the fragment with a transaction that may commit after the host has
 * saved its state.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

/**
 * 代码里搭界面的对话框（PermissionDialog、OrderDialog、UserNameDialog）共用的部分：
 * 无标题透明底的 Dialog、白色圆角的竖排卡片、dp 换算，以及允许状态丢失的显示。
 */
public class BaseDialogFragment extends DialogFragment {

    public Dialog newDialog() {
        Dialog dialog = new Dialog(requireContext());
        // The no-title feature must be requested before a subclass calls setContentView, so it is
        // done here while the dialog is still empty.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the card's rounded white shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public LinearLayout newCard() {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        layout.setBackground(bg);
        return layout;
    }

    public int dp(float value) {
        // The cast truncates: at density 2.75, dp(3) is 8.25 px and becomes 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    //显示对话框，提交时允许状态丢失
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            // Sets these two private DialogFragment fields to the values show() itself would set.
            // If a field cannot be found, the trace is printed and the fragment is still added.
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        // Unlike commit, commitAllowingStateLoss does not throw once the host's state is saved.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
