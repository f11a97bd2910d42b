/*
 * Adapter that shows plain strings as rows and highlights one chosen row with white text on a blue
 * background, while the other rows are black on grey; setSelect moves the highlight and redraws
 * the list.
 */
package com.rendador.haoyunwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.CRBaseAdapter;

public class CancelAdapter extends CRBaseAdapter<String> {


    public int getSelect() {
        return selet;
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first row is shown as chosen before any
     * tap.
     */
    public int selet = 0;

    public class ViewHolder {
        public TextView tv_text;
    }


    public CancelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder vHolder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
        // happen only for new rows.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_cancelorder, null);
            vHolder = new ViewHolder();
            vHolder.tv_text = (TextView) view.findViewById(R.id.text);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        String str = datas.get(position);
        vHolder.tv_text.setText(str);
        // Both colour and background are set in each branch because a recycled row may still show
        // the other state.
        if (position == selet) {
            vHolder.tv_text.setTextColor(context.getResources().getColor(
                    R.color.white));
            vHolder.tv_text
                    .setBackgroundResource(R.drawable.corners_bg_button_blue);
        } else {
            vHolder.tv_text
                    .setBackgroundResource(R.drawable.corners_bg_button_hui);
            vHolder.tv_text.setTextColor(context.getResources().getColor(
                    R.color.black));
        }

        return view;
    }

    public void setSelect(int select) {
        this.selet = select;
        notifyDataSetChanged();
    }
}
