/*
 * Adapter for a grid of picked images that, in edit mode, shows a delete button on each image and
 * appends one extra "add" cell after the last image while fewer than selectMax images exist.
 * getItemCount, getItem and convert all treat the position equal to the data size as that add
 * cell, so the three must change together. In read-only mode only the images are shown, with no
 * add cell and no delete buttons. The host screen handles delete and add taps through the
 * adapter's item-child click callback.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.UploadImageBean;

import java.util.List;

public class UploadImageCommonAdapter extends BaseQuickAdapter<UploadImageBean, BaseViewHolder> {
    public UploadImageCommonAdapter(@Nullable List<UploadImageBean> data) {
        super(R.layout.item_upload_image_common,data);
    }

    /**
     * Controls both the add cell and the delete buttons. setEdit only assigns this flag, so the
     * caller must refresh the list before the change shows.
     */
    public boolean isEdit = true;
    /**
     * The number of images at which the add cell disappears. With a limit of 4 and 3 images,
     * getItemCount is 4 (three images plus the add cell); with 4 images it is also 4, but with no
     * add cell.
     */
    public int selectMax = 4;

    @Override
    public void convert(BaseViewHolder helper, UploadImageBean item) {
        RoundedImageView iv = helper.getView(R.id.rci);
        ImageView delete = helper.getView(R.id.iv_delete);
        TextView add = helper.getView(R.id.tv_add);
        if (isEdit){
            // The slot one past the last image is the add cell. It only exists while the data size
            // is below selectMax.
            if (getData().size() == helper.getLayoutPosition()){
                add.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
            }else {
                add.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                iv.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.placeholder(R.drawable.ic_default_img);
                // A local file path takes priority, and the uri is used only when the path is
                // empty.
                if (TextUtils.isEmpty(item.getPath())){
                    Glide.with(mContext).load(item.getUri()).apply(options).into(iv);
                }else {
                    Glide.with(mContext).load(item.getPath()).apply(options).into(iv);
                }
            }
            // Both child ids are registered on every bound row, including image rows where the add
            // view is hidden. Listeners tell the taps apart by view id.
            helper.addOnClickListener(R.id.iv_delete);
            helper.addOnClickListener(R.id.tv_add);
        }else {
            delete.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(R.drawable.ic_default_img);
            // Read-only mode loads from the uri alone, even when the bean also has a path.
            Glide.with(mContext).load(item.getUri()).apply(options).into(iv);
        }
    }

    @Override
    public int getItemCount() {
        // In edit mode an extra slot is reported for the add cell until the limit is reached.
        if (isEdit){
            if (getData().size() < selectMax){
                return getData().size() + 1;
            }else {
                return getData().size();
            }
        }else {
            return getData().size();
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public UploadImageBean getItem(int position) {
        if (isEdit){
            if (position == getData().size()){
                // The add slot has no backing bean, so a blank one is returned so that convert
                // never receives null for it.
                return new UploadImageBean();
            }
            return getData().get(position);
        }else {
            return getData().get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so rows at different positions are never recycled
        // into each other.
        return position;
    }
}
