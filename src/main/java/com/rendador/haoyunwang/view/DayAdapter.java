/*
 * Binds a list of strings to rows of the day list layout and highlights one row by position.
 * getView reuses each recycled row through its ViewHolder. It paints the row whose index equals
 * selet white and every other row grey, and setSelect moves that highlight.
 */
package com.rendador.haoyunwang.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.CRBaseAdapter;

public class DayAdapter  extends CRBaseAdapter<String> {
    /**
     * Index of the highlighted row. The default 0 highlights the first row, and a value outside
     * the list's range highlights none.
     */
    public int selet=0;
    public SharedPreferences sp;
    public DayAdapter.OnAdapterClicklistener listener;
    public DayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_daylist, null);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String temp =  datas.get(position);
        holder.tv_text.setText(temp);
        // Both branches set a background because a recycled row still carries the colour from the
        // position it last showed.
        if(position==selet){
            holder.tv_text.setBackgroundResource(R.color.white);
        }else {
            holder.tv_text.setBackgroundResource(R.color.color_eeeeee);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_text;
    }
    public void setListener(OnAdapterClicklistener listener ) {
        this.listener = listener;
    }
    public interface OnAdapterClicklistener {
        void sendAgain();
        void delete(int position);
    }

    public int getSelect(){
        return selet;
    }

    public void setSelect(int position){
        this.selet=position;
        // Rebinds the visible rows so the old highlight is repainted grey and the new one white.
        notifyDataSetChanged();
    }
}
