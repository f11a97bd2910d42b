/*
 * Dialog built from a layout id chosen by the caller, with yes and no buttons and optional message
 * views. Callers first store button labels, click listeners and text through the setters. onCreate
 * then finds the views, copies the stored text into whichever views exist, wires the buttons and
 * centres the window. Since onCreate runs on the first show, setters called after that do not
 * reach the views.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendador.haoyunwang.R;

public class CustomDialog extends Dialog {
    public Window window = null;
    public int my_layoutId = 0;
    public Button yes;
    public Button no;
    public String yesStr;
    public String noStr;
    public String msgStr;
    public String titleStr;
    public String messageStr;


    public TextView MsgView;
    public TextView MsgView1;
    public WebView MsgView2;

    public onYesOnClickListener yesOnClickListener;

    public onNoClickListener noOnClickListener;
    public TextView tv_content;

    /**
     * The layout must hold buttons with the ids yes and no, because initView and initEvent use
     * them without a null check; the message and content views are optional.
     */
    public CustomDialog(@NonNull Context context, int layoutId) {
        super(context, R.style.CustomDialog);
        my_layoutId = layoutId;
    }

    private void initData() {
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (MsgView != null && !TextUtils.isEmpty(msgStr)) {
            MsgView.setText(msgStr);
        }
        if (MsgView1 != null && !TextUtils.isEmpty(msgStr)) {
            MsgView1.setText(msgStr);
        }
        // The web view gets the message as HTML with an empty base URL; when a layout has several
        // message views, each one receives the same text.
        if (MsgView2 != null && !TextUtils.isEmpty(msgStr)) {
            MsgView2.loadDataWithBaseURL("", msgStr, "text/html", "utf-8", null);
        }
        if (tv_content != null && !TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a null listener the button does nothing; it never dismisses the dialog on
                // its own.
                if (yesOnClickListener != null) {
                    yesOnClickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (noOnClickListener != null) {
                    noOnClickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        MsgView1 = (TextView) findViewById(R.id.msg1);
        MsgView = (TextView) findViewById(R.id.msg);
        MsgView2 = (WebView) findViewById(R.id.web);

        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void windowDeploy() {
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Casts whatever view has this id to TextView, so the id must name a TextView or a subclass of
     * it.
     */
    public TextView getView(int id) {
        return (TextView) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(my_layoutId);
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
        windowDeploy();
    }

    public void setNoOnClickListener(String str,
                                     onNoClickListener onNoClickListener) {
        // A null label keeps the layout's own button text, while the listener is replaced even
        // when it is null.
        if (str != null) {
            noStr = str;
        }
        this.noOnClickListener = onNoClickListener;
    }

    public void setYesOnClickListener(String str,
                                      onYesOnClickListener onYesOnClickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnClickListener = onYesOnClickListener;
    }

    public String content;
    /**
     * 用于展示提示内容
     *
     * @param msgStr
     */
    public void showContent(String msgStr) {
        // Empty or null text is ignored and keeps any earlier content; showMsg works the same way
        // for the message views.
        if (!TextUtils.isEmpty(msgStr)) {
            this.content = msgStr;
        }
    }

    /**
     * 用于展示提示内容
     *
     * @param msgStr
     */
    public void showMsg(String msgStr) {
        if (!TextUtils.isEmpty(msgStr)) {
            this.msgStr = msgStr;
        }
    }
    public interface onYesOnClickListener {
        public void onYesClick();
    }

    public interface onNoClickListener {
        public void onNoClick();
    }

}
