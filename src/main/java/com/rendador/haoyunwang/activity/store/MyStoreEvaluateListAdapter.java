/*
 * Binds one store evaluation row. The row shows the reviewer's name, avatar, text, time, a star
 * rating and up to four photos. The delete and reply buttons are reported through the adapter's
 * item-child click callback. Photos are packed so the non-empty ones fill the first image slots.
 * Tapping one opens a full-size viewer over the whole photo list, starting at that photo.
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
import com.rendador.haoyunwang.bean.store.MyEvaluateListBean;
import com.rendador.haoyunwang.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStoreEvaluateListAdapter extends BaseQuickAdapter<MyEvaluateListBean.ResultBean, BaseViewHolder> {

    public MyStoreEvaluateListAdapter(@Nullable List<MyEvaluateListBean.ResultBean> data) {
        super(R.layout.evaluate_store_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyEvaluateListBean.ResultBean item) {
        helper.setText(R.id.tv_username,item.getName());
        helper.setText(R.id.tv_content,item.getEvaluate());
        helper.addOnClickListener(R.id.tv_delete);
        // The number field must parse as a float, and it sets the star count shown by the rating
        // bar.
        helper.setRating(R.id.my_ratingbar,Float.parseFloat(item.getNumber()));
        RequestOptions error = new RequestOptions().placeholder(R.drawable.permitimg).dontAnimate().dontTransform();


        // Non-empty pictures are packed in order. With only pic2 and pic4 set, paths holds two
        // entries, and they are shown in the first two slots.
        List<String> paths = new ArrayList<>();
        List<ImageView> views = new ArrayList<>();
        ImageView pic1 = helper.getView(R.id.iv_pic1);
        ImageView pic2 = helper.getView(R.id.iv_pic2);
        ImageView pic3 = helper.getView(R.id.iv_pic3);
        ImageView pic4 = helper.getView(R.id.iv_pic4);
        views.add(pic1);
        views.add(pic2);
        views.add(pic3);
        views.add(pic4);
        if(!TextUtils.isEmpty(item.getPic1())){
            paths.add(item.getPic1());
        }
        if(!TextUtils.isEmpty(item.getPic2())){
            paths.add(item.getPic2());
        }
        if(!TextUtils.isEmpty(item.getPic3())){
            paths.add(item.getPic3());
        }
        if(!TextUtils.isEmpty(item.getPic4())){
            paths.add(item.getPic4());
        }

        for (int i = 0; i < 4; i++) {
            if(i<paths.size()){
                views.get(i).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(paths.get(i)).apply(error).into(views.get(i));
                int finalI = i;
                // Each listener captures this row's paths and its own index, so tapping the second
                // shown photo sends position 1 to the viewer.
                views.get(i).setOnClickListener(v -> {
                    Intent intent = new Intent(helper.itemView.getContext(), TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", (ArrayList<String>) paths);
                    intent.putExtra("position", finalI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.itemView.getContext().startActivity(intent);
                });
            }else {
                // INVISIBLE keeps the slot's space in the layout. The empty listener replaces any
                // listener left on a recycled row, which would otherwise open another row's
                // photos.
                views.get(i).setVisibility(View.INVISIBLE);
                views.get(i).setOnClickListener(v -> {
                });
            }
        }
        // With BaseViewHolder.setGone, true means visible. So the photo block is removed only when
        // no picture is set, and the reply button below is always shown.
        helper.setGone(R.id.showImage,paths.size()>0);


        GlideUtil.setCircleImage(mContext,item.getImage(),(ImageView)helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_addtime,item.getAdd_time());

        helper.setGone(R.id.tv_reply,true);
        helper.addOnClickListener(R.id.tv_reply);

    }

}
