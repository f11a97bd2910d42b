/*
 * Shows LongGrapSearchBean goods in a RecyclerView, each row holding the goods name and a Fresco
 * image loaded from zm_pic. Data arrives through setDatas, which replaces the list and redraws it.
 * Until then getItemCount reports zero, so onBindViewHolder is never reached with a null list.
 * onCreateViewHolder inflates the rows, and SGViewHolder looks up their views once.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongGrapSearchBean;

import java.util.List;

public class ProductDetailRecyleAdapter extends RecyclerView.Adapter<ProductDetailRecyleAdapter.SGViewHolder>{

    public Context mContext;
    public List<LongGrapSearchBean> mDatas;
    public String shuju;
    public String bydc;

    public ProductDetailRecyleAdapter(Context mContext, String shuju, String bydc) {
        this.mContext = mContext;
        this.shuju = shuju;
        this.bydc = bydc;

    }

    @Override
    public int getItemCount() {
        return mDatas == null?0:mDatas.size();
    }

    /**
     * The reference is stored as given, so later edits to the caller's list appear only after
     * another notify.
     */
    public void setDatas(List<LongGrapSearchBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Caches the name text, image and outer container of one inflated row, so binding avoids
     * repeated findViewById.
     */
    public class SGViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;
        public SimpleDraweeView imgRecle;//原视图  img
        public LinearLayout allRecle;

        public SGViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_recycle_item);
            imgRecle = itemView.findViewById(R.id.iv_simpledraweeview_img);
            allRecle = itemView.findViewById(R.id.linear_recycle_all);
        }
    }

    @Override
    public void onBindViewHolder(SGViewHolder holder, final int position) {
        final LongGrapSearchBean bean = mDatas.get(position);
        holder.textView.setText(bean.getGoods_name());
        String pic = bean.getZm_pic();
        // An empty or null picture skips image loading entirely.
        if (!TextUtils.isEmpty(pic)) {
            // Addresses containing 8090 are rewritten: the piece after the first 8090 is appended
            // to the fixed prefix ending in port 8092. For example, host:8090/a.jpg becomes that
            // prefix plus /a.jpg. Only split[1] is used, so the text between the first and any
            // second 8090 is what is kept.
            if (pic.contains("8090")) {
                String[] split = bean.getZm_pic().split("8090");
                pic = "http://img-server.example:8092"+split[1];
                holder.imgRecle.setImageURI(pic);
            }else {
                holder.imgRecle.setImageURI(bean.getZm_pic());
            }
        }
        //设置RecyclerView 的每一项中点击事件
        holder.allRecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public SGViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params and leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.productdetailrecycle_item,parent,false);
        return new SGViewHolder(view);
    }



}
