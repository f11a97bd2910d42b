/*
 * Shows each string of its list as one text row, reusing rows the ListView hands back.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

/**
 * One text row per option of PickActivity (ages, driving years, schooling), in the row layout of
 * the city pick list.
 */
public class PickAdapter extends CRBaseAdapter<String> {

    public PickAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params are dropped; a recycled
            // convertView skips this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pick_city, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(datas.get(position));
        return convertView;
    }
}
