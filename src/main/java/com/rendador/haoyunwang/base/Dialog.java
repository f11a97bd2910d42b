/*
 * Update-style dialog with a title, two version labels, a package-size label, a description, an OK
 * button and a close image, built through the nested Query helper. Create inflates the layout and
 * caches every widget in public fields, so callers fill them in after Create or show. show builds
 * the dialog lazily on first use.
 */
package com.rendador.haoyunwang.base;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.rendador.haoyunwang.R;

public class Dialog extends AppCompatDialog {

    public Dialog(Context context, int theme) {

        super(context, theme);

    }

    public static class Query {

        public Dialog dialog;
        public Context context;

        public TextView title;
        public TextView version1;
        public TextView version2;
        public TextView app_des;
        public Button ok;
        public ImageView cancel;
        public TextView tv_packet_size;

        public Query(Context context) {

            this.context = context;

        }

        /**
         * Each call makes a new dialog and repoints all seven widget fields at it. Any text set on
         * an earlier instance is not carried over.
         */
        public Dialog Create() {

            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_query2);

            title = (TextView) dialog.findViewById(R.id.dialog_query_title);

            version1 = (TextView) dialog
                    .findViewById(R.id.dialog_query_version1);
            version2 = (TextView) dialog
                    .findViewById(R.id.dialog_query_version2);

            tv_packet_size = (TextView) dialog
                    .findViewById(R.id.tv_packet_size);// 设置包大小

            app_des = (TextView) dialog.findViewById(R.id.dialog_query_des);

            ok = (Button) dialog.findViewById(R.id.dialog_query_ok);

            cancel = (ImageView) dialog.findViewById(R.id.dialog_query_cancel);

            return dialog;

        }

        /**
         * This needs a prior Create or show, because dialog is null until one of them has run.
         */
        public void cancel() {
            dialog.cancel();

        }

        /**
         * Like cancel, this needs the dialog to have been built first.
         */
        public void setCancelable(boolean arg0) {

            dialog.setCancelable(arg0);

        }

        /**
         * Later calls reuse the existing dialog, so it is shown again with whatever the fields
         * were last set to.
         */
        public void show() {

            if (dialog == null) {
                Create();
            }

            dialog.show();

        }

    }

}
