/*
 * Backs the first column of a cascading picker ListView with a plain list of strings. An entry
 * equal to "无" is replaced by a prompt to pick the next item, and the prompt plays the shake
 * animation. The row at mCurrentItem gets the #eeeeee background only while isClick is true, so no
 * row is highlighted before the first selection. Callers set both values through setCurrentItem
 * and setClick, then refresh the list.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

import java.util.List;

public class LevelOneAdapter extends BaseAdapter {

    public List<String> list;
    public Context context;
    public int mCurrentItem = 0;         //当前选中的item
    /**
     * Stays false until setClick(true). Until then the highlight check fails for every row.
     */
    public boolean isClick = false;         // 页面加载时默认不会调用item的单击事件

    public LevelOneAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used, and every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_level_one, null);
            holder = new Holder();
            holder.label = convertView.findViewById(R.id.tv_label);
            holder.parentLayout = convertView.findViewById(R.id.ll_parent);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // The shake animation is loaded and restarted each time a "无" row binds, including rebinds
        // while scrolling.
        if ("无".equals(list.get(position))){
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);//加载动画资源文件
            holder.label.setText("点击选择下一项");
            holder.label.startAnimation(shake); //给组件播放动画效果
        }else {
            holder.label.setText(list.get(position));
        }


        // The highlight needs both the matching position and isClick. Both branches set a colour,
        // so a reused row drops an old highlight.
        if (mCurrentItem == position && isClick) {
            holder.parentLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    /**
     * Only stores the index. The caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Holds the row's label and its background layout, found once per inflated row.
     */
    public class Holder {
        public TextView label;
        public LinearLayout parentLayout;

    }
}
