/*
 * Creates, shows and closes a full-screen progress dialog. initDialog builds the dialog and keeps
 * it in mLoadingDialog, and show and close act only on that instance. Cancelling the dialog
 * finishes the host Activity.
 */
package com.rendador.haoyunwang.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rendador.haoyunwang.R;

public class LoadingDialog {

    public Dialog mLoadingDialog;

    /**
     * Clearing the reference makes show() do nothing until initDialog is called again.
     */
    public void close() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    public Dialog initDialog(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.layout_progress_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

        mLoadingDialog = new Dialog(context, R.style.dialog_style);

        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消

        // Touching outside the dialog does not cancel it, but the back key still does. That cancel
        // reaches onCancel below, which finishes the Activity.
        mLoadingDialog.setCancelable(true);

        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        mLoadingDialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        return mLoadingDialog;
    }

    public void show() {
        // Skips the call when no dialog has been built or it is already showing, so repeated calls
        // do not show it twice.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

}
