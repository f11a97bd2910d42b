/*
 * One-button dialog with a title and a description, built through the nested Query helper. Create
 * inflates the layout and caches the widget references, so callers set text and click handlers on
 * those fields after Create or show has built the dialog. show builds the dialog on first use.
 */
package com.rendador.haoyunwang.base;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.rendador.haoyunwang.R;

public class CheckDialog extends AppCompatDialog {

    public CheckDialog(Context context, int theme) {

        super(context, theme);

    }

    public static class Query {

        public CheckDialog dialog;
        public Context context;

        public TextView title;
        public TextView app_des;
        public Button ok;

        public Query(Context context) {

            this.context = context;

        }

        /**
         * Each call builds a new dialog and replaces the previous one. The widget fields always
         * point into the newest dialog.
         */
        public CheckDialog Create() {

            dialog = new CheckDialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_check_back);

            title = (TextView) dialog.findViewById(R.id.dialog_query_title);

            app_des = (TextView) dialog.findViewById(R.id.dialog_des);

            ok = (Button) dialog.findViewById(R.id.dialog_query_ok);

            return dialog;

        }

        /**
         * Both cancel and setCancelable need Create or show to have run first, because dialog
         * stays null until then.
         */
        public void cancel() {
            dialog.cancel();

        }

        public void setCancelable(boolean arg0) {

            dialog.setCancelable(arg0);

        }

        public void show() {

            // The dialog is built lazily, so a dialog that is shown again keeps its earlier
            // content.
            if (dialog == null) {
                Create();
            }

            dialog.show();

        }

    }

}
