/*
 * Backs the left category column of a two-level picker. Each option shows its name. The row whose
 * layout position equals the public position field gets a white background and a visible mark,
 * while every other row gets color_ed with the mark hidden. The adapter never changes position
 * itself: callers set it and then refresh the list.
 */
package com.rendador.haoyunwang.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;

import java.util.List;

public class ForkliftPerimeterSortLeftAdapter extends BaseQuickAdapter<ForkliftPerimeterTopBean.ResultBean.OptionBean, BaseViewHolder> {
    /**
     * Layout position of the highlighted category, 0 by default.
     */
    public int position = 0;

    public ForkliftPerimeterSortLeftAdapter(@Nullable List<ForkliftPerimeterTopBean.ResultBean.OptionBean> data) {
        super(R.layout.item_forklift_perimeter_sort_left, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ForkliftPerimeterTopBean.ResultBean.OptionBean item) {
        if (item != null) {
            helper.setText(2131297725, item.getName());

            // INVISIBLE rather than GONE keeps the mark's space in the layout while it is hidden.
            if (position == helper.getLayoutPosition()) {
                helper.itemView.setBackgroundResource(R.color.white);
                helper.getView(R.id.tv_mark).setVisibility(View.VISIBLE);
            } else {
                helper.itemView.setBackgroundResource(R.color.color_ed);
                helper.getView(R.id.tv_mark).setVisibility(View.INVISIBLE);
            }

        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the value. A notify call is needed before rows redraw with the new highlight.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
