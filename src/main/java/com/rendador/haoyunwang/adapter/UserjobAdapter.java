/*
 * List adapter that shows one driver per row: name, age, experience, city, education and a check
 * button. It uses the holder-in-tag pattern, so views are looked up only when a row is first
 * inflated. Button clicks go to a shared MyClickListener, which reads the row position that
 * getView stores in the button's tag on every bind.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.DriverBean;

public class UserjobAdapter extends CRBaseAdapter<DriverBean> {
    public MyClickListener mListener;

    /**
     * Turns a plain click into a position-aware callback. Any view it is attached to must carry an
     * Integer tag, or the cast in onClick fails.
     */
    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    public UserjobAdapter(Context context, MyClickListener l) {
        super(context);
        this.mListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder = null;
        // A row is inflated and its views looked up only when no recycled view is offered. The
        // single listener is attached once per inflated row, not on every bind.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_userjob, null);
            myHolder = new ViewHolder();
            myHolder.alllinear=(LinearLayout)convertView.findViewById(R.id.tv_listitem_all);
            myHolder.age = (TextView) convertView.findViewById(R.id.tv_listitem_age);
            myHolder.exprience = (TextView) convertView.findViewById(R.id.tv_listitem_exprience);
            myHolder.address = (TextView) convertView.findViewById(R.id.tv_listitem_address);
            myHolder.education = (TextView) convertView.findViewById(R.id.tv_listitem_education);
            myHolder.name = (TextView) convertView.findViewById(R.id.tv_listitem_name);
            myHolder.btn_check = (Button) convertView.findViewById(R.id.btn_check);
            myHolder.btn_check.setOnClickListener(mListener);
            convertView.setTag(myHolder);
        } else{
            myHolder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must report their current position on click
        myHolder.btn_check.setTag(position);
        DriverBean bean = datas.get(position);
        // The age is shown with a unit suffix appended to the raw value.
        myHolder.age.setText(bean.getAge()+"岁");
        myHolder.name.setText(bean.getUser_name());

        // Two spellings of each open-ended range map to one label: "5+" and "5年以上" both show
        // "5年以上", and likewise for 10. Any other value gets the year suffix, so "3" shows as "3年".
        // getJingyan must be non-null here, because equals is called on it.
        if (bean.getJingyan().equals("5+")||bean.getJingyan().equals("5年以上")){
            myHolder.exprience.setText("5年以上");
        }else if (bean.getJingyan().equals("10+")||bean.getJingyan().equals("10年以上")){
            myHolder.exprience.setText("10年以上");
        }else{
            myHolder.exprience.setText(bean.getJingyan()+"年");
        }
        myHolder.address.setText(bean.getCity());
        myHolder.education.setText(bean.getXueli());

        return convertView;
    }


    /**
     * Holds the row's child views so they are looked up only once per inflated row.
     */
    public static class ViewHolder{
        public TextView age;
        public TextView exprience;
        public TextView address;
        public TextView education;
        public TextView name;
        public Button btn_check;
        public LinearLayout alllinear;
    }
}
