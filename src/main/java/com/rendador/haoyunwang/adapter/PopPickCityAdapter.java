/*
 * Draws each row of the inherited PickCityAdapter list with the listitem_pop_city layout. It reads
 * the inherited context, cities and provinces fields, and reuses inflated rows through a
 * ViewHolder kept in the view's tag.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.CityInfo;

import java.util.List;

public class PopPickCityAdapter extends PickCityAdapter {

    public PopPickCityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and its TextView cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pop_city, null);

            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The city list is applied first. When both lists are set, the province name is written
        // last and wins. position must lie within whichever list is set.
        List<CityInfo.CityBeanX.CityBean> cities = this.cities;
        if (cities != null) {

            holder.text.setText(cities.get(position).getName());
        }

        List<CityInfo.CityBeanX> provinces = this.provinces;
        if (provinces != null) {

            holder.text.setText(provinces.get(position).getName());
        }
        return convertView;
    }

}
