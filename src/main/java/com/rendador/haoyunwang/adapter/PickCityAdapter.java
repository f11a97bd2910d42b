/*
 * Serves both a province list and a city list to one ListView, holding only one of them at a time.
 * setProvinceData clears the cities and setCityData clears the provinces, so getCount and getView
 * always describe whichever list was set last. Each row is a single text view holding the entry's
 * name.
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

public class PickCityAdapter extends CRBaseAdapter {
    public List<CityInfo.CityBeanX> provinces;
    public List<CityInfo.CityBeanX.CityBean> cities;

    public PickCityAdapter(Context context) {
        super(context);
    }

    public List<CityInfo.CityBeanX.CityBean> getCityData() {
        return cities;
    }

    @Override
    public int getCount() {
        // Provinces are checked first. After either setter runs, only one of the two lists is
        // non-null.
        if (provinces != null)
            return provinces.size();
        if (cities != null)
            return cities.size();
        // Nothing is shown before any setter runs, or when a setter is given null.
        return 0;
    }

    public List<CityInfo.CityBeanX> getProvinceData() {
        return provinces;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_pick_city, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (cities != null) {
            holder.text.setText(cities.get(position).getName());
        }
        // Provinces are applied after cities, so if both fields were set the province name would
        // win, matching getCount.
        if (provinces != null) {
            holder.text.setText(provinces.get(position).getName());
        }
        return convertView;
    }

    /**
     * Clearing provinces switches getCount and getView over to the city list.
     */
    public void setCityData(List<CityInfo.CityBeanX.CityBean> datas) {
        provinces = null;
        cities = datas;
        notifyDataSetChanged();
    }

    public void setProvinceData(List<CityInfo.CityBeanX> datas) {
        cities = null;
        provinces = datas;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView text;
    }
}
