/*
 * Shows the entries of a category level, each with a name and a picture that Glide loads with a
 * placeholder. convert never reads the position field, so changing it alters nothing on screen.
 * getPosition and setPosition only store the value and read it back.
 */
package com.rendador.haoyunwang.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;

import java.util.List;

public class ForkliftPerimeterSortRightAdapter extends BaseQuickAdapter<ForkliftPerimeterTopBean.ResultBean.OptionBean.Level, BaseViewHolder> {
    /**
     * Stored for callers only. Binding does not depend on it.
     */
    public int position = 0;

    public ForkliftPerimeterSortRightAdapter(@Nullable List<ForkliftPerimeterTopBean.ResultBean.OptionBean.Level> data) {
        super(R.layout.item_forklift_perimeter_sort_right, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ForkliftPerimeterTopBean.ResultBean.OptionBean.Level item) {
        if (item != null) {
            helper.setText(2131297725, item.getName());

            // Placeholder while the picture loads, with no fade-in and no transformation of the
            // result.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.permitimg);
            options.dontAnimate();
            options.dontTransform();
            ImageView iv = helper.getView(R.id.iv_icon);
            Glide.with(mContext).load(item.getPic()).apply(options).into(iv);

        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
