/*
 * Binds store reviews into list rows; BaseQuickAdapter calls convert once for each row it shows,
 * passing that row's review. Each row shows the nickname, review text, star rating, round avatar,
 * add time and up to four review photos. Non-empty photo URLs are packed in order into one list,
 * so the visible image slots always start from the first slot. Tapping a shown photo opens
 * TaskBigImgActivity with the full list and the index that was tapped.
 */
package com.rendador.haoyunwang.activity.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.bean.store.EvaluateListBean;
import com.rendador.haoyunwang.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreEvaluateListAdapter extends BaseQuickAdapter<EvaluateListBean.ResultBean,BaseViewHolder> {

    public StoreEvaluateListAdapter(@Nullable List<EvaluateListBean.ResultBean> data) {
        super(R.layout.evaluate_store_list_item, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, EvaluateListBean.ResultBean item) {

        // Float.parseFloat throws if getNumber() is null or not numeric, so the rating must arrive
        // as a numeric string such as "4.5".
        holder.setText(R.id.tv_username, item.getNickname())
                .setText(R.id.tv_store_evaluate_list_item_contect, item.getEvaluate())
                .setRating(R.id.my_ratingbar, Float.parseFloat(item.getNumber()));
        // Each photo shows a placeholder while it loads, with no fade-in and no transformation
        // applied.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();

        final ArrayList<String> paths = new ArrayList<>();
        List<ImageView> ivs = new ArrayList<>();
        ivs.add((ImageView) holder.getView(R.id.iv_pic1));
        ivs.add((ImageView) holder.getView(R.id.iv_pic2));
        ivs.add((ImageView) holder.getView(R.id.iv_pic3));
        ivs.add((ImageView) holder.getView(R.id.iv_pic4));
        // Empty photo fields are skipped, so paths holds only real URLs. For example, if pic1 is
        // empty and pic2 and pic4 are set, paths becomes [pic2, pic4], and those fill slots 0 and
        // 1.
        if (!TextUtils.isEmpty(item.getPic1())) {
            paths.add(item.getPic1());
        }
        if (!TextUtils.isEmpty(item.getPic2())) {
            paths.add(item.getPic2());
        }
        if (!TextUtils.isEmpty(item.getPic3())) {
            paths.add(item.getPic3());
        }
        if (!TextUtils.isEmpty(item.getPic4())) {
            paths.add(item.getPic4());
        }
        // Unused slots are INVISIBLE rather than GONE, so they keep their space. Their click
        // listener is replaced with a no-op because rows are recycled, and a listener from an
        // earlier row would otherwise still open that row's photos.
        for (int j = 0; j < 4; j++) {
            if (j < paths.size()) {
                ivs.get(j).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(paths.get(j)).apply(options).into(ivs.get(j));
                // The copy lets the lambda capture the index. It is an index into paths, not the
                // number of the picN field the URL came from.
                final int finalJ = j;
                ivs.get(j).setOnClickListener(view -> {
                    Intent intent = new Intent(holder.itemView.getContext(), TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", paths);
                    intent.putExtra("position", finalJ);
                    // The item view's context is not required to be an Activity, and NEW_TASK lets
                    // startActivity work from any context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holder.itemView.getContext().startActivity(intent);
                });
            } else {
                ivs.get(j).setVisibility(View.INVISIBLE);
                ivs.get(j).setOnClickListener(view -> {
                });
            }

        }
        // With no photos at all, the whole showImage container is GONE.
        holder.setGone(R.id.showImage, paths.size() > 0);
        GlideUtil.setCircleImage(mContext,item.getHead_pic(),(ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_addtime,item.getAdd_time());
    }

}
