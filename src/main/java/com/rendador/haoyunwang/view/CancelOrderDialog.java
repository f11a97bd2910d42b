/*
 * Dialog that asks the user to pick a reason for cancelling an order from a fixed list of four.
 * onCreate fills a CancelAdapter with the reasons, and a tap on a row moves the selection. The
 * confirm button hands control to the listener given to setNegativeButton, which can then read the
 * chosen text through getCase. The close and cancel views just cancel the dialog.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.ToastUtils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CancelOrderDialog extends Dialog implements
        View.OnClickListener {
    public DialogInterface.OnClickListener negativeButtonClickListener;
    public TextView cancelButton;
    public String day;
    public String back_day;
    public ListView daysListView;
    public CancelAdapter cancelAdapter;
    public ArrayList<String> cancelReasons = new ArrayList<>();

    /**
     * Appends the four reasons to the shared field and returns that same list, so the adapter and
     * getCase index the same entries.
     */
    private ArrayList<String> getCancelReasons() {

        cancelReasons.add("计划有变、不用叉车了");
        cancelReasons.add("长时间没有车主联系我");
        cancelReasons.add("已经和平台司机联系好");
        cancelReasons.add("我已经通过其他渠道找到车");
        return cancelReasons;
    }

    /**
     * Needs onCreate to have run, since the adapter is built there; with the default selection 0
     * it returns the first reason.
     */
    public String getCase() {
        return cancelReasons.get(cancelAdapter.getSelect());
    }



    public CancelOrderDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }
    public CancelOrderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CancelOrderDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.staff_birthday_selection_cancel) {
            // A selection of -1 means no reason is chosen; the listener is then not called, and a
            // toast asks for one.
            if (cancelAdapter.getSelect() == -1) {
                ToastUtils.showToast(getOwnerActivity(), "请选择取消原因");
            } else {
                // The listener must be set with setNegativeButton before this button is tapped; it
                // receives this dialog and BUTTON2.
                negativeButtonClickListener.onClick(this, BUTTON2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cancel_order_dialog_new);
        daysListView = (ListView) findViewById(R.id.ls_days);
        cancelButton = (TextView) findViewById(R.id.staff_birthday_selection_cancel);

        cancelAdapter = new CancelAdapter(getContext());
        cancelAdapter.setDatas(getCancelReasons());
        daysListView.setAdapter(cancelAdapter);

        daysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                cancelAdapter.setSelect(pos);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // cancel also notifies any OnCancelListener given to the constructor.
                cancel();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancel();
            }
        });
        cancelButton.setOnClickListener(this);
    }



    public void setNegativeButton(DialogInterface.OnClickListener l) {
        this.negativeButtonClickListener = l;
    }

}
