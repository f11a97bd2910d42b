/*
 * Full-screen popup, anchored to the given view, that tells the user their login has lapsed; it
 * hides the anchor and dims the host window. The only action is the OK button. It dismisses the
 * popup, calls the application's exitActivity, clears the SpUtils store and starts LoginActivity2.
 * Dismissal restores the window's alpha through popupDismissListener, and the stored context must
 * be an Activity because it is cast to one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;

public class OverduePopupManager {
    public Context context;
    public View view;
    public PopupWindow popupWindow;

    public OverduePopupManager(Context context, View view){
        this.context = context;
        this.view = view;
    }
    /**
     * Sets the activity window's alpha and adds the dim-behind flag. The flag is not removed when
     * 1f is passed on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha((Activity) context, 1f);
        }
    }

    /**
     * Each call inflates a new popup and overwrites popupWindow, so the OK handler dismisses the
     * most recently shown one.
     */
    public void show() {
        View view = Global.inflate(R.layout.pop_login_overdue);

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        // Unlike the login prompt, this popup is not focusable and accepts outside touches.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // The anchor view is made invisible while the popup is up, and nothing in this class makes
        // it visible again.
        this.view.setVisibility(View.INVISIBLE);
        backgroundAlpha((Activity) context, 0.5f);//0.0-1.0
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Swallows touches on the popup's blank areas so that they do not reach the screen behind
        // it.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout backgroundLayout = (RelativeLayout) view.findViewById(R.id.rlt_bg);
        TextView okTv = (TextView) view.findViewById(R.id.tv_carownerspop_ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha. The app's activities are then closed
                // and the stored preferences cleared before the login screen starts.
                popupWindow.dismiss();
                MyApplication.getInstance().exitActivity();
                SpUtils.getInstance().clear();
                ActivityUtil.start(context, LoginActivity2.class,true);

            }
        });

    }
}
