/*
 * Base for ListView adapters backed by one list: count, item and id all read that list, and a
 * subclass only builds each row's view from it.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter base over a list of T. setDatas keeps the caller's list itself, so a caller
 * that later changes that list only needs notifyDataSetChanged. Subclasses write getView.
 */
public abstract class CRBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Starts empty, so getCount is 0 before any setDatas; setDatas expects a non-null list, since
     * getCount calls size on it.
     */
    protected List<T> datas = new ArrayList<>();

    public CRBaseAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow an item that moves to another row.
        return position;
    }
}
