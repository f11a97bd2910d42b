/*
 * Shows BrandBean entries as a brand name plus logo loaded through Fresco's SimpleDraweeView, and
 * forwards a tap on a whole row to an optional UIListener. setDatas replaces the list and redraws
 * everything. The listener is looked up only when a tap happens, so the order of setting data and
 * listener does not matter.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.BrandBean;

import java.util.List;

public class LongrentBottomRecyleAdapter extends RecyclerView.Adapter<LongrentBottomRecyleAdapter.SGViewHolder> {

    public List<BrandBean> mDatas;
    public Context mContext;
    public UIListener uiListener;

    public interface UIListener {
        void onItemClick(View v, BrandBean bean);
    }
    public LongrentBottomRecyleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setDatas, counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<BrandBean> mDatas) {
        // The list is stored by reference, so edits made afterwards by the caller appear only
        // after a new notify.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setUIListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void onBindViewHolder(SGViewHolder holder, int i) {
        final BrandBean bean = mDatas.get(i);
        holder.textView.setText(bean.getName());
        holder.imgRecle.setImageURI(bean.getPinpai_img());
        // A new listener is created per bind, capturing the bean at this position, so recycled
        // holders always report the brand they currently display.
        holder.allRecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public SGViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The parent is passed for layout params, with attachToRoot false because RecyclerView
        // adds the view itself.
        View view = inflater.inflate(R.layout.bottomrecycle_item, viewGroup, false);
        return new SGViewHolder(view);
    }

    public class SGViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public SimpleDraweeView imgRecle;
        public LinearLayout allRecle;

        public SGViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_recycle_item);
            imgRecle = itemView.findViewById(R.id.iv_simpledraweeview_img);
            allRecle = itemView.findViewById(R.id.linear_recycle_all);

        }
    }
}
