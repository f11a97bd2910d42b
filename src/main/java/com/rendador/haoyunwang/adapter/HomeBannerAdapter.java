/*
 * Supplies banner pages from a list of BannerBean. Each position becomes a SimpleDraweeView that
 * fills its parent, stretches its image with FIT_XY, and loads the banner's image URI through
 * Fresco. Tapping a picture shows a short toast. isInfiniteLoop is stored through a chaining
 * setter and read back by its getter, but getView does not consult it.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.bean.BannerBean;

import java.util.List;

public class HomeBannerAdapter extends CRBaseAdapter<BannerBean> {
    /**
     * Set through setInfiniteLoop. getView indexes datas directly by position either way.
     */
    public boolean isInfiniteLoop;

    public HomeBannerAdapter(Context context, List<BannerBean> datas) {
        super(context);
        // Assigns the caller's list to the inherited datas field, so later changes to that list
        // show through on the next refresh.
        this.datas = datas;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row view is the image view itself, so the holder's picture is simply convertView
            // cast back.
            convertView = new SimpleDraweeView(context);
            viewHolder.mPicture = (SimpleDraweeView) convertView;
            viewHolder.mPicture.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder.mPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BannerBean bannerBean = datas.get(position);
        // getBanner_code is passed straight to setImageURI as the image URI string.
        viewHolder.mPicture.setImageURI(bannerBean.getBanner_code());
        // A new listener is set on each bind, replacing the one the recycled view carried from its
        // previous position.
        viewHolder.mPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了", Toast.LENGTH_SHORT).show();

            }
        });
        return convertView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this, so the setter can chain onto construction.
     */
    public HomeBannerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public class ViewHolder {
        public SimpleDraweeView mPicture;
    }
}
