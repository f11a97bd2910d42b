/*
 * Full-screen popup that asks the user to log in, anchored to the given view, and dims the host
 * window while it is open. OK dismisses the popup and starts LoginActivity2, while cancel only
 * dismisses it. Every dismissal, including these two buttons, goes through popupDismissListener,
 * which restores the window's alpha. The stored context must be an Activity, because it is cast to
 * one for the window changes.
 */
package com.rendador.haoyunwang.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.ActivityUtil;

public class NoLoginPopupManager {
    public Context context;
    public View view;
    public PopupWindow popupWindow;

    public NoLoginPopupManager(Context context, View view){
        this.context = context;
        this.view = view;
    }
    /**
     * Changes the alpha of the whole activity window and adds the dim-behind flag. Passing 1f
     * restores full opacity, but the flag stays added.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Restores the host window's opacity whenever the popup closes, whether by a button or by the
     * system.
     */
    public class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha((Activity) context, 1f);
        }
    }

    /**
     * Each call inflates a new popup and overwrites popupWindow, so the buttons of every popup
     * dismiss the most recently shown one.
     */
    public void show() {
        View view = Global.inflate(R.layout.pop_no_login);

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        backgroundAlpha((Activity) context, 0.5f);//0.0-1.0
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Consumes every touch on the popup's blank areas, so nothing behind it reacts. The
        // buttons still get their clicks because they handle the touch first.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView okTv = (TextView) view.findViewById(R.id.tv_carownerspop_ok);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener, which returns the window to full
                // opacity before the login screen opens.
                popupWindow.dismiss();
                ActivityUtil.start(context, LoginActivity2.class,false);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


            }
        });

    }
}
