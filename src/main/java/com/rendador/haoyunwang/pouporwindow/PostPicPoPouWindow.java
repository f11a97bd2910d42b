/*
 * Builds a full-screen popup with two picture choices and a cancel button over a translucent dark
 * backdrop. Both choice views share the click listener passed by the caller, which must tell them
 * apart by view id, while cancel dismisses the popup directly. A touch listener on the root view
 * dismisses the popup when a finger lifts outside the inner tanchu panel.
 */
package com.rendador.haoyunwang.pouporwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

public class PostPicPoPouWindow extends PopupWindow {

    public TextView natives;
    public TextView takePhoto;
    public TextView concle;

    public View mView;

    public PostPicPoPouWindow(final Activity context, View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.postpic, null);
        takePhoto = mView.findViewById(R.id.takePhoto);
        natives = mView.findViewById(R.id.natives);
        concle = mView.findViewById(R.id.concle);
        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        takePhoto.setOnClickListener(onClickListener);
        natives.setOnClickListener(onClickListener);
        this.setContentView(mView); // 设置弹出窗口的布局
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input such as the back key.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animation_AppCompat_DropDownUp); // 设置弹出窗口的动画效果
        // ARGB color with alpha 0x2C, about 17% opaque black, which dims the screen behind the
        // panel.
        ColorDrawable dw = new ColorDrawable(0x2C000000); // 设置弹出窗口的背景
        this.setBackgroundDrawable(dw);


        // mView触摸监听事件
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Panel bounds from getTop, getBottom, getLeft and getRight are relative to the
                // panel's parent, while event coordinates are relative to mView, so they line up
                // when tanchu sits directly inside mView.
                int height = mView.findViewById(R.id.tanchu).getTop();
                int height2 = mView.findViewById(R.id.tanchu).getBottom();
                int height3 = mView.findViewById(R.id.tanchu).getLeft();
                int height4 = mView.findViewById(R.id.tanchu).getRight();
                int y = (int) event.getY();
                int y2 = (int) event.getX();
                // Only the lift is checked: with the panel spanning y 800 to 1200, a release at
                // y=300 dismisses, while y=900 with x between left and right keeps the popup open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height2) {
                        dismiss();
                    } else {
                        if (y2 < height3 || y2 > height4) {
                            dismiss();
                        }
                    }
                }
                // Returning true consumes every touch on the root, which keeps later events of the
                // gesture, including ACTION_UP, coming to this listener.
                return true;
            }
        });
    }
}
